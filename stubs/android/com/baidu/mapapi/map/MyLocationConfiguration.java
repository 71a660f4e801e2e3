// Stand-in for the Baidu Map SDK: how the device's location is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    private final LocationMode m_mode;
    private final boolean m_bEnableDirection;
    private final BitmapDescriptor m_marker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
        m_mode = mode;
        m_bEnableDirection = enableDirection;
        m_marker = marker;
    }
}

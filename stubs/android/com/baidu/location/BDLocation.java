// Stand-in for the Baidu location SDK (LocSDK): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double m_dLatitude, m_dLongitude;
    private final float m_fRadius;

    BDLocation(double latitude, double longitude, float radius) {
        m_dLatitude = latitude;
        m_dLongitude = longitude;
        m_fRadius = radius;
    }

    public double getLatitude() { return m_dLatitude; }
    public double getLongitude() { return m_dLongitude; }
    public float getRadius() { return m_fRadius; }
}

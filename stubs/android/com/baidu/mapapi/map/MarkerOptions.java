// Stand-in for the Baidu Map SDK: what a marker is made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng m_position;
    private BitmapDescriptor m_icon;
    private Bundle m_extraInfo;

    public MarkerOptions position(LatLng position) { m_position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { m_icon = icon; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { m_extraInfo = extraInfo; return this; }

    /**
     * This stub's Marker drops icon and extraInfo; Baidu's keeps them.
     */
    @Override
    Overlay createOverlay() { return new Marker(m_position, m_icon, m_extraInfo); }
}

// Stand-in for the Baidu Map SDK: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng m_position;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo) {
        m_position = position;
    }

    public void setPosition(LatLng position) { m_position = position; }
    public LatLng getPosition() { return m_position; }
}

// Stand-in for the Baidu Map SDK: a requested change of the map's state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng m_target;

    MapStatusUpdate(LatLng target) {
        m_target = target;
    }
}

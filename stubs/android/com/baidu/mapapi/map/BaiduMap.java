// Stand-in for the Baidu Map SDK: the map: its centre and overlays; my-location settings are taken and not shown.
package com.baidu.mapapi.map;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    private OnMapStatusChangeListener m_listener;
    private MapStatus m_status;     // null until the map is first moved

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { m_listener = listener; }

    /** 立即移动地图中心，并把新的状态告诉监听者 */
    public void animateMapStatus(MapStatusUpdate update) {
        m_status = new MapStatus(update.m_target);
        if (m_listener != null) {
            m_listener.onMapStatusChangeStart(m_status);
            m_listener.onMapStatusChange(m_status);
            m_listener.onMapStatusChangeFinish(m_status);
        }
    }

    public MapStatus getMapStatus() { return m_status; }

    public Overlay addOverlay(OverlayOptions options) { return options.createOverlay(); }

    public void setMyLocationData(MyLocationData data) { }

    public void setMyLocationConfigeration(MyLocationConfiguration config) { }
}

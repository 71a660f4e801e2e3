/*
 * Lets the user pick a point on a map and hands it back as "lat;lng" text. A single marker follows
 * the map centre while the map is dragged, and each move rewrites m_strCoor, which the select
 * button returns with result code 203. An incoming "coordinate" extra in the same form centres the
 * map and places the marker. Without one, the first location fix centres the map instead. The
 * location client runs from onCreate until onDestroy.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ui.control.SealineBaseActivity;

public class ProjectAddressActivity extends SealineBaseActivity {

    Handler handler = null;
    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Stays true until the map has been centred once, either from the incoming coordinate or from
     * the first fix. Later fixes then leave the map where the user put it.
     */
    boolean isFirstLoc = true;
    /**
     * There is one marker per screen: setMarker creates it on its first call and only moves it
     * afterwards.
     */
    Marker m_marker = null;
    private Button m_btnSelectCoor=null;
    /**
     * Holds the last marker position as "lat;lng", the text returned to the caller; it stays null
     * until setMarker has run.
     */
    private String m_strCoor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialised before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        loadResource(R.layout.activity_address_map);
        showTitle("地图", true, false);
        mMapView = findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();

        m_btnSelectCoor=findViewById(R.id.btnSelectCoordinate);
        m_btnSelectCoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the launching intent keeps its extras and adds the chosen coordinate;
                // ProjectEditActivity reads it only when the result code is 203.
                Intent intent=getIntent();
                intent.putExtra("coordinate", m_strCoor);
                setResult(203, intent);
                finish();
            }
        });


        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 10000 ms asks for a fix every ten seconds; each one updates the location dot,
        // but only the first can move the map.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {

                }
            }
        };

        // All three callbacks pass the new status on, so the marker tracks the centre during a
        // drag and not only when it ends.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                getMapState(mapStatus);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                getMapState(mapStatus);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                getMapState(mapStatus);
            }
        });


        String strCoor = getIntent().getStringExtra("coordinate");
        if (strCoor!=null && !strCoor.isEmpty()){
            // Input such as "31.2;121.5" gives lat 31.2 and lng 121.5. A string that does not
            // split into exactly two parts is ignored and the first fix centres the map. A part
            // that is not a number makes Double.valueOf throw.
            String[] strArr=strCoor.split(";");
            if (strArr.length==2){
                Double lat=Double.valueOf(strArr[0]);
                Double lng=Double.valueOf(strArr[1]);
                LatLng ll = new LatLng(lat, lng);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                setMarker(ll);
                // This stops the first location fix from pulling the map away from the saved
                // point.
                isFirstLoc = false;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // 退出时停止定位，不再接收新的位置
        mLocClient.stop();
        super.onDestroy();
    }

    private void getMapState(MapStatus status){
        LatLng centerLatLng = status.target;
        setMarker(centerLatLng);
    }
    private void setMarker(LatLng latlng){
        double lat = latlng.latitude;
        double lng = latlng.longitude;
        // %s on a double prints Double.toString, so 39.915 and 116.404 become "39.915;116.404",
        // the same form onCreate parses.
        m_strCoor=String.format("%s;%s",lat,lng);
        if (m_marker == null) {
            Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_site);
            // The icon is decoded and scaled to 60x60 only when the marker is first created.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmap, 60, 60, true));
            OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap).extraInfo(new Bundle());
            m_marker = (Marker) mBaiduMap.addOverlay(option);
        } else {
            m_marker.setPosition(latlng);
        }

    }
    public class MyLocationListener implements BDLocationListener {

        private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            Bitmap bmap= BitmapFactory.decodeResource(getResources(),R.drawable.icon_location);
            BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmap,20,20,true));
            // The 20x20 location icon and the display mode are rebuilt and applied again on every
            // fix.
            MyLocationConfiguration config=new MyLocationConfiguration(mCurrentMode,true,currentMarker);
            mBaiduMap.setMyLocationConfigeration(config);

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

    }

}

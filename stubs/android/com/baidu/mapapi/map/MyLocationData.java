// Stand-in for the Baidu Map SDK: the device's location as shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final float accuracy;
    public final float direction;
    public final double latitude;
    public final double longitude;

    private MyLocationData(Builder b) {
        accuracy = b.m_fAccuracy;
        direction = b.m_fDirection;
        latitude = b.m_dLatitude;
        longitude = b.m_dLongitude;
    }

    public static class Builder {
        private float m_fAccuracy, m_fDirection;
        private double m_dLatitude, m_dLongitude;

        public Builder accuracy(float f) { m_fAccuracy = f; return this; }
        public Builder direction(float f) { m_fDirection = f; return this; }
        public Builder latitude(double d) { m_dLatitude = d; return this; }
        public Builder longitude(double d) { m_dLongitude = d; return this; }
        public MyLocationData build() { return new MyLocationData(this); }
    }
}

// Stand-in for the Baidu location SDK (LocSDK): the location request settings, taken and not kept.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean b) { }
    public void setCoorType(String str) { }
    public void setScanSpan(int n) { }
}

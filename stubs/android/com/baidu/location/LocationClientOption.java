// Stand-in for the Baidu location SDK (LocSDK): the location request settings.
package com.baidu.location;

public class LocationClientOption {
    private boolean m_bOpenGps;
    private String m_strCoorType;
    private int m_nScanSpan;

    public void setOpenGps(boolean b) { m_bOpenGps = b; }
    public void setCoorType(String str) { m_strCoorType = str; }
    public void setScanSpan(int n) { m_nScanSpan = n; }
}

// Stand-in for the Baidu location SDK (LocSDK): the device's location source.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * start() reports one fix, on the main thread, only when the system property baidu.location
 * holds "lat;lng" (radius 0); otherwise the device never reports a location. A fix still pending
 * at stop() is dropped.
 */
public class LocationClient {
    private BDLocationListener m_listener;
    private boolean m_bStarted = false;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) { m_listener = listener; }

    public void setLocOption(LocationClientOption option) { }

    public void start() {
        m_bStarted = true;
        String strFix = System.getProperty("baidu.location");
        if (strFix == null || m_listener == null)
            return;
        String[] strArr = strFix.split(";");
        final BDLocation location = new BDLocation(Double.parseDouble(strArr[0].trim()),
                Double.parseDouble(strArr[1].trim()), 0f);
        final BDLocationListener listener = m_listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_bStarted)
                    listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() { m_bStarted = false; }
}

// Stand-in for the Baidu location SDK client (a device service, not served): it reports one fixed
// test position set by the run in the system property "camdy.location" as
// "latitude,longitude,province,city,street,address,poi" (the fields after the coordinates may be
// left out). Without the property there is no fix: the listeners hear a failed one (type 62, 0,0).
// Fixes are reported as GPS fixes (type 61) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        deliver(false);
    }

    public void requestPoi() {
        deliver(true);
    }

    private void deliver(final boolean poi) {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = testPosition();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    if (poi) {
                        listener.onReceivePoi(fix);
                    } else {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    private static BDLocation testPosition() {
        String value = System.getProperty("camdy.location");
        if (value == null || value.trim().length() == 0) {
            return new BDLocation(62, 0, 0, null, null, null, null, null);
        }
        String[] f = value.split(",", -1);
        try {
            return new BDLocation(61, Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                    field(f, 2), field(f, 3), field(f, 4), field(f, 5), field(f, 6));
        } catch (RuntimeException e) {
            return new BDLocation(62, 0, 0, null, null, null, null, null);
        }
    }

    private static String field(String[] f, int i) {
        return i < f.length && f[i].trim().length() > 0 ? f[i].trim() : null;
    }
}

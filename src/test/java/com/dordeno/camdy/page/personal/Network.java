package com.dordeno.camdy.page.personal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part Robolectric leaves out: its default active network has no type name, where a phone reports
 * "WIFI" or "MOBILE" (the app reads it before uploads and to pick its network rules).
 */
public final class Network {

    private Network() {
    }

    /** type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    @SuppressWarnings("deprecation")
    public static void connect(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }
}

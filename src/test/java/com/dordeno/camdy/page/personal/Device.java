package com.dordeno.camdy.page.personal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The phone's parts Robolectric leaves out or gives differently. */
public final class Device {

    private Device() {
    }

    /**
     * A connected network of the type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). Robolectric's default active
     * network has no type name, where a phone reports "WIFI" or "MOBILE" (the app reads it before uploads).
     */
    @SuppressWarnings("deprecation")
    public static void connect(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        connectivity().setActiveNetworkInfo(info);
    }

    /** No network at all (flight mode). */
    public static void disconnect() {
        connectivity().setActiveNetworkInfo(null);
    }

    /** The app's private folder under /data/data/<package>, which a phone has and this machine has not. */
    public static void privateFolder() {
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
    }

    private static org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}

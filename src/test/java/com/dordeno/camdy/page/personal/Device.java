package com.dordeno.camdy.page.personal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The phone's parts Robolectric leaves out or gives differently. */
public final class Device {

    private Device() {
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

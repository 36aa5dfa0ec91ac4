package com.dordeno.camdy;

import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Robolectric's stand-in for the process start (it picks Test + the manifest's application class): Android
 * creates the app's declared content providers before Application.onCreate; Robolectric creates them only when
 * first asked, so this does that first, then starts the app.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            for (ProviderInfo provider : getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ContentProviderClient client = getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

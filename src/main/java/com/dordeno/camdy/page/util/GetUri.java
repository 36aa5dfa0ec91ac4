package com.dordeno.camdy.page.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Builds the intent that opens this app's page in a market app, for rating it.
 */
public class GetUri {

    public static Intent getIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * True when no installed activity can handle intent, so it must not be started.
     */
    public static boolean judge(Context context, Intent intent) {
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}

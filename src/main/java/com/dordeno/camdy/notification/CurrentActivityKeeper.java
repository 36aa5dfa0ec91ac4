/*
 * Records the most recently resumed activity in the MagicCode slot with id 0, so that other code
 * can reach the screen currently in front. Register it once as application lifecycle callbacks;
 * only the resume callback does anything.
 */
package com.dordeno.camdy.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dordeno.jallarix.common.MagicCode;

import java.lang.ref.WeakReference;

/**
 * Keeps the resumed activity under MagicCode.MAGIC_JALLARIX_ACTIVITY_WEAKREF (id 0), where
 * NotificationReceiver looks for the screen that runs an opened notification's todo.
 */
public class CurrentActivityKeeper implements Application.ActivityLifecycleCallbacks {

    /**
     * Registers slot 0 at construction, so the slot exists before the first resume writes into it.
     */
    public CurrentActivityKeeper() {
        MagicCode.register(0L);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Held weakly, so the stored activity does not keep a finished screen in memory; readers
        // may therefore get null from the reference. A screen that pauses or is destroyed stays
        // stored until the next activity resumes.
        MagicCode.setMagicParam(0L, MagicCode.MAGIC_JALLARIX_ACTIVITY_WEAKREF, new WeakReference<Activity>(activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package com.dordeno.camdy.page.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dordeno.camdy.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the started services as Android does, each on its own worker thread (IntentService's handler thread)
 * while the main looper keeps running. Host.settle runs them on the main thread, where a service that waits
 * for an answer the main looper delivers (the file uploader's callback in support/upload) never gets it.
 */
public final class Services {

    private Services() {
    }

    @SuppressWarnings("unchecked")
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 200; round++) {
            Host.idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue;
            }
            try {
                Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(info.serviceInfo.name);
                IntentService service = Robolectric.buildIntentService(cls, intent).create().get();
                service.onStartCommand(intent, 0, 1);
                for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
                    Thread.sleep(10);
                    Host.idle();
                }
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

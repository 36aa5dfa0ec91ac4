package com.dordeno.camdy;

import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.socialframework.commonservice.CommonUtils;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Robolectric's stand-in for the process start (it picks Test + the manifest's application class). Android starts
 * each app in a fresh process and creates its declared content providers before Application.onCreate; Robolectric
 * keeps the app's statics from test to test and creates providers only when first asked. So this points the app
 * at the replacement server, gives the app the fresh statics a new process has, creates the providers, then starts
 * the app and waits for its observer service binding, so a test's first server call gets its answer.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Android sets up its native constants in the zygote, before any thread of the app runs; the native graphics
        // runtime sets them up on the first call that needs them, and fails when two threads make that call at once
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Host.server();
        CommonUtils.clearServer();
        fresh(CommonUtils.class, "apiObserverMgr");
        fresh(CommonUtils.class, "commonClient");
        fresh(AppPreferencesSetting.class, "sInstance");
        ReflectionHelpers.setStaticField(ComUtil.class, "sLastClickTime", Long.MIN_VALUE / 2);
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
        Host.awaitObserverServiceBinding(this);
    }

    private static void fresh(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

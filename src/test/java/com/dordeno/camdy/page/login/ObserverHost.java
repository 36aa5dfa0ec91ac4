package com.dordeno.camdy.page.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;

import com.dordeno.camdy.Host;
import com.dordeno.socialframework.commonservice.CommonService;
import com.dordeno.socialframework.commonservice.CommonUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The process's part that Robolectric misses: Android runs each start in a fresh process, where App.onCreate's
 * observer connection is the first and its bind gets the service's binder. Robolectric keeps the app's statics
 * between tests (the connection of an earlier app) and binds before Host.bindServices hands out the binders,
 * so this drops the stale connection and lets the app connect its observers again, as in a fresh process.
 */
final class ObserverHost {

    private ObserverHost() {
    }

    static void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.uninitAPIObserverMgr(app);
        Field mgr = CommonUtils.class.getDeclaredField("apiObserverMgr");
        mgr.setAccessible(true);
        mgr.set(null, null);
        List<ServiceConnection> before = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        CommonUtils.initAPIObserverMgr(app, CommonService.class);
        // the app binds on a background thread; wait for its bind, then let the connection arrive
        for (int i = 0; i < 500 && before.containsAll(shadowOf(app).getBoundServiceConnections()); i++) {
            Thread.sleep(10);
        }
        Host.idle();
    }
}

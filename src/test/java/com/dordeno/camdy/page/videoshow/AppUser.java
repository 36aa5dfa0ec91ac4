package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.login.RegisterAndForgetPasswordActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.CommonService;
import com.dordeno.socialframework.commonservice.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The person holding the phone: signs up through the app's own screens; and what the phone's hardware does. */
final class AppUser {

    private AppUser() {
    }

    /**
     * Host.bindServices, then the process's part Robolectric misses: Android starts each run in a fresh process
     * where App.onCreate's observer connection is the first and its bind gets the service's binder; Robolectric
     * keeps the statics of an earlier app and binds before the binders are handed out. This drops that stale
     * connection and lets the app connect its observers again, as a fresh process would.
     */
    static void connect() {
        Host.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        try {
            CommonUtils.uninitAPIObserverMgr(app);
            Field mgr = CommonUtils.class.getDeclaredField("apiObserverMgr");
            mgr.setAccessible(true);
            mgr.set(null, null);
            List<ServiceConnection> before = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
            CommonUtils.initAPIObserverMgr(app, CommonService.class);
            for (int i = 0; i < 500 && before.containsAll(shadowOf(app).getBoundServiceConnections()); i++) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Host.idle();
    }

    /** Signs up with the phone number through the register screen (code from the server's "SMS"); answers the uid. */
    static String signUp(String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAndForgetPasswordActivity.class)
                .putExtra("flag_register_or_resetpsw", 0);
        Activity register = Robolectric.buildActivity(RegisterAndForgetPasswordActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.input_phone)).setText(tel);
        register.findViewById(R.id.get_code).performClick();
        Host.settle();
        ((EditText) register.findViewById(R.id.input_code)).setText(Host.server().getVerifyCode(tel));
        ((EditText) register.findViewById(R.id.input_password)).setText("secret1");
        register.findViewById(R.id.btn_done).performClick();
        Host.settle();
        String uid = UserInfoMgr.getInstance().getStudioUID(register);
        assertEquals(true, uid != null && !uid.isEmpty());
        return uid;
    }

    /** The media file's facts the device's decoder would read: an 8 s video at url. */
    static void mediaAt(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    /** The GPU gives each shown TextureView its surface, as Android does when it first draws the view. */
    static void giveSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (!texture.isAvailable() && texture.getSurfaceTextureListener() != null) {
                SurfaceTexture surface = new SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 480);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The phone joins a Wi-Fi network (Robolectric's default is mobile data). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

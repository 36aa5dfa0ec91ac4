package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.page.login.RegisterAndForgetPasswordActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The person holding the phone: signs up through the app's own screens; and what the phone's hardware does. */
public final class AppUser {

    private AppUser() {
    }

    /** Signs up with the phone number through the register screen (code from the server's "SMS"); answers the uid. */
    public static String signUp(String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAndForgetPasswordActivity.class)
                .putExtra("flag_register_or_resetpsw", 0);
        Activity register = Robolectric.buildActivity(RegisterAndForgetPasswordActivity.class, intent).setup().get();
        Accounts.signUpOn(register, tel);
        String uid = UserInfoMgr.getInstance().getStudioUID(register);
        assertEquals(true, uid != null && !uid.isEmpty());
        return uid;
    }

    /** The media file's facts the device's decoder would read: an 8 s video at url. */
    public static void mediaAt(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    /** The GPU gives each shown TextureView its surface, as Android does when it first draws the view. */
    public static void giveSurfaces(View view) {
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

    /**
     * The shown page's surface comes up and the phone plays for a while. On a phone the clock runs while the main
     * thread works (the player's render check polls the position without delay until it moves); Robolectric's
     * clock stands still during a looper run, so this runs the main looper one task at a time and lets a
     * millisecond pass after each. Then the started services run.
     */
    public static void play(Activity activity, Duration duration) {
        play(activity, duration, null);
    }

    /** Plays as above; answers whether the text was on the screen at some moment (a barrage crosses it). */
    public static boolean play(Activity activity, Duration duration, String watched) {
        giveSurfaces(activity.getWindow().getDecorView());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean seen = false;
        for (long ms = 0; ms < duration.toMillis(); ms++) {
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= SystemClock.uptimeMillis()) {
                main.runOneTask();
                seen |= watched != null && Host.screen(activity).contains("[" + watched + "]");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        Host.settle();
        return seen;
    }

    /** An app (e.g. a share service's client) is installed on the phone. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

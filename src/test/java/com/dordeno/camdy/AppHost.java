package com.dordeno.camdy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see README): Robolectric as the host starts the app from its manifest, launches the
 * LAUNCHER activity, lets the loopers and started services run for a while and prints what the screen shows.
 * Not a test: surefire runs it only when named with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = Robolectric.buildActivity(classOf(info), launch).setup().get();
        System.out.println("shown: " + Host.screen(activity));
        Intent next;
        for (int second = 0; second < Integer.getInteger("seconds", 5); second++) {
            Host.advance(Duration.ofSeconds(1));
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(classOf(
                        RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0)), next).setup().get();
                Host.settle();
                System.out.println("shown: " + Host.screen(activity));
            }
        }
    }

    private static Class<? extends Activity> classOf(ResolveInfo info) {
        try {
            return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

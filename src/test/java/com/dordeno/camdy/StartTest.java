/*
 * Checks a cold start from a launcher tap. The launcher resolves to SplashActivity, whose
 * countdown hands over to MainActivity and finishes. MainActivity then stores a device id. The
 * server starts before the class, so the app's server setting already points at it when the app is
 * created.
 */
package com.dordeno.camdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.dordeno.jallarix.baseservice.KeyValueMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void launcherCountsDownToMainScreenWhichRegistersTheDevice() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 1.1 s into the countdown the skip label must show 2; the further 3 s let it run out.
        Host.advance(Duration.ofMillis(1100));
        assertTrue(((TextView) splash.findViewById(R.id.splash_skip)).getText().toString().contains("2"));
        Host.advance(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the intent the splash started, as the system would; settle runs the started
        // services before the device id is read.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.settle();
        assertFalse(main.isFinishing());
        assertFalse(TextUtils.isEmpty(KeyValueMgr.get(main, "device_id")));
    }
}

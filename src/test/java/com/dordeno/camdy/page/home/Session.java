package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests of the home, search, web and topic screens share: an account, a gesture, the explore page. */
public final class Session {

    private Session() {
    }

    /** From MainActivity's record button: signs a new phone account up through the login screens. */
    public static Person newAccount() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        Activity signUp = Host.nextScreen(Host.nextScreen(main, R.id.main_btn_record), R.id.btn_register);
        Accounts.signUpOn(signUp, Accounts.newPhone());
        assertTrue(UserInfoMgr.getInstance().isAccountRegister(main));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-up's next screen (RegisterInfoActivity) is left unopened
        }
        return Person.signedIn(UserInfoMgr.getInstance().getStudioUID(main));
    }

    /** A finger drags down the view from its top by the given distance and lets go. */
    public static void pullDown(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + distance, 0));
        Host.idle();
    }

    /** MainActivity as the app starts it, with its explore page shown. */
    public static MainActivity explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        main.findViewById(R.id.toolbar_right_view).performClick();
        Host.advance(Duration.ofSeconds(1));
        return main;
    }
}

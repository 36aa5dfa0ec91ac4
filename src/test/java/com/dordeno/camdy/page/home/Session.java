package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of the home, search, web and topic screens share: the services, an account, gestures, texts. */
public final class Session {

    private Session() {
    }

    /** From MainActivity's record button: signs a new phone account up through the login screens. */
    public static Person newAccount() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        Activity signUp = next(next(main, R.id.main_btn_record), R.id.btn_register);
        Accounts.signUpOn(signUp, Accounts.newPhone());
        assertTrue(UserInfoMgr.getInstance().isAccountRegister(main));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-up's next screen (RegisterInfoActivity) is left unopened
        }
        return Person.signedIn(UserInfoMgr.getInstance().getStudioUID(main));
    }

    /** Clicks the view and builds the screen it starts. */
    public static Activity next(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Host.settle();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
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

    /** Lets the main looper run until the condition holds, while the app's own threads (downloads) work. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** MainActivity as the app starts it, with its explore page shown. */
    public static MainActivity explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        main.findViewById(R.id.toolbar_right_view).performClick();
        Host.advance(Duration.ofSeconds(1));
        return main;
    }

    /** Clicks the first shown text view with the text under root (or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

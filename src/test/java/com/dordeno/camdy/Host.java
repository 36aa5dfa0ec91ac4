package com.dordeno.camdy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacementserver.Server;

/**
 * What Android and the outside world do for the app under Robolectric, and no more: the replacement server,
 * binding and running the app's started services, the main looper's clock, the window's layout and the network;
 * and what a person does on any screen: reads its texts, taps a text, confirms a dialog, opens the next screen.
 */
public final class Host {

    private static Server server;

    private Host() {
    }

    /** Starts the replacement server once and points the app's server setting at it (before the app starts). */
    public static synchronized Server server() {
        if (server == null) {
            try {
                File dir = Files.createTempDirectory("camdy-server").toFile();
                server = Server.start(0, dir);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(App.SERVER_SETTING, server.getBaseUrl());
            // Android binds a bound service for real: the app binds its services while it starts
            System.setProperty("robolectric.bindRealServices", "true");
        }
        return server;
    }

    /**
     * Waits until the app has bound its observer service, which it does from a background thread as it starts;
     * the connection arrives with the main looper's next run, before any started service runs (see settle).
     */
    static void awaitObserverServiceBinding(Application app) {
        for (int i = 0; i < 500 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper and every started service until nothing is left to do. */
    @SuppressWarnings("unchecked")
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 200; round++) {
            idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue;
            }
            try {
                Class<? extends IntentService> cls =
                        (Class<? extends IntentService>) Class.forName(info.serviceInfo.name);
                Robolectric.buildIntentService(cls, intent).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets time pass on the main looper, running what falls due, then settles. */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own threads (downloads, tasks) work, running the looper and services, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /**
     * A connected network of the type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). Robolectric's default active
     * network is mobile data with no type name, where a phone reports "WIFI" or "MOBILE" (the app reads it before
     * uploads).
     */
    @SuppressWarnings("deprecation")
    public static void connect(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Measures and lays the view out as the window does on the phone's 720x1280 screen (lists make their rows). */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** Builds and shows the screen the intent names, and settles. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the activity started last, opened. */
    public static <T extends Activity> T nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        settle();
        return open(intent);
    }

    /** Clicks the view and opens the screen it starts. */
    public static <T extends Activity> T nextScreen(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return nextScreen(from);
    }

    /** Lays the window out, then taps the shown text (or what holds it). */
    public static void tapText(Activity activity, int textId) {
        tapText(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    /** Lays the root out, then taps the shown text under it (or its nearest clickable parent). */
    public static void tapText(View root, String text) {
        View view = findText(laidOut(root), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        for (View v = view; ; ) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing to tap at: " + text);
            }
            v = (View) parent;
        }
    }

    /** The first shown text view under the view with the text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the dialog on screen with OK, its input (if not null) typed in first. */
    public static void confirm(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (input != null) {
            dialog.getInputEditText().setText(input);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /** The texts a person sees on the activity's screen. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts a person sees in the view, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The view itself or the first view under it of the class, or null. */
    public static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.dordeno.camdy.page.videoshow;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Host;

import org.robolectric.shadows.ShadowDialog;

/** What a person does on a screen: finds what it shows and taps it. */
public final class Screen {

    private Screen() {
    }

    /** Lays the window out (lists make their rows), then taps the shown text (or what holds it). */
    public static void tap(Activity activity, int textId) {
        tap(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    public static void tap(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View view = find(root, text);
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

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Answers the dialog on top with its positive button. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
    }

    /** The texts the activity shows, with the dialog on top. */
    public static String shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String top = dialog != null && dialog.isShowing() && dialog instanceof MaterialDialog
                ? " dialog: " + ((MaterialDialog) dialog).getContentView().getText() : "";
        return Host.screen(activity) + top;
    }
}

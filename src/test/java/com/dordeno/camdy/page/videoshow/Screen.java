package com.dordeno.camdy.page.videoshow;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Host;

import org.robolectric.shadows.ShadowDialog;

/** What a person sees on a screen: its texts and the dialog on top. */
public final class Screen {

    private Screen() {
    }

    /** The texts the activity shows, with the dialog on top. */
    public static String shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String top = dialog != null && dialog.isShowing() && dialog instanceof MaterialDialog
                ? " dialog: " + ((MaterialDialog) dialog).getContentView().getText() : "";
        return Host.screen(activity) + top;
    }
}

package com.dordeno.jallarix.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One app-wide modal progress dialog. A new show replaces the one before it.
 */
public class DialogueUtils {
    private static final String TAG = "DialogueUtils";
    private static ProgressDialog sProgressDialog;

    /**
     * msgResId -1 shows the dialog without a message.
     */
    public static void showModalProgressDialogue(Context context, int msgResId,
                                                 DialogInterface.OnCancelListener cancelListener) {
        showModalProgressDialogue(context, msgResId, cancelListener, true);
    }

    public static void showModalProgressDialogue(Context context, int msgResId,
                                                 DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        dismissModalProgressDialogue();
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            if (msgResId != -1) {
                dialog.setMessage(context.getString(msgResId));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
            sProgressDialog = dialog;
        } catch (Exception e) {
            LogUtils.e(TAG, "showModalProgressDialogue failed: " + e.getMessage());
        }
    }

    public static void dismissModalProgressDialogue() {
        ProgressDialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(TAG, "dismissModalProgressDialogue failed: " + e.getMessage());
            }
        }
    }

    /**
     * Called when the awaited work reports back: the dialog goes away without telling its cancel
     * listener (that listener is for the user backing out).
     */
    public static void cancelModalProgressDialogue() {
        dismissModalProgressDialogue();
    }
}

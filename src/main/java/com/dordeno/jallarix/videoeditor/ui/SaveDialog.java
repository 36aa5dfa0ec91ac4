package com.dordeno.jallarix.videoeditor.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while a project is saved; it remembers whether the user cancelled it.
 */
public class SaveDialog extends ProgressDialog {
    volatile boolean mCanceled = false;

    public SaveDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new SaveDialogCancelListener(this));
    }
}

/*
 * Shows one centred toast with the given text and duration when run, then, if
 * CommonConfigure.EN_APP_KILL_PROCESS is set, starts a ProcessKillerTask thread handed this
 * instance.
 */
package com.dordeno.jallarix.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster implements Runnable {

    Activity activity = null;
    Context context = null;
    CharSequence text = null;
    int duration = 0;

    public Toaster(Activity activity, Context context, CharSequence text, int duration) {
        this.activity = activity;
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }

        // Reached even when the toast failed, because that exception is swallowed above.
        if (CommonConfigure.EN_APP_KILL_PROCESS) {
            new Thread(new ProcessKillerTask(this)).start();
        }
    }
}

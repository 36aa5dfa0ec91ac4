package com.dordeno.jallarix.common;

import android.os.Process;
import android.widget.Toast;

/**
 * Lets the Toaster's toast stay up for its duration, then finishes its activity and ends the app
 * process.
 */
public class ProcessKillerTask implements Runnable {
    private final Toaster toaster;

    public ProcessKillerTask(Toaster toaster) {
        this.toaster = toaster;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(toaster.duration == Toast.LENGTH_LONG ? 3500 : 2000);
        } catch (InterruptedException e) {
        }
        if (toaster.activity != null) {
            toaster.activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}

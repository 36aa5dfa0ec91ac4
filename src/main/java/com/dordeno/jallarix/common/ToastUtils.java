/*
 * Shows text messages as toasts through one shared Toast held in a static field, so a new message
 * replaces the visible one rather than queuing another. The resource-id overloads resolve the
 * string and pass it to the four-argument show, which centres the toast unless another gravity is
 * given. hide cancels whichever toast was shown last.
 */
package com.dordeno.jallarix.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

    static Toast toast = null;
    static String lastText = "";
    /**
     * Remembers which thread created the shared toast, weakly so a finished thread can still be
     * collected.
     */
    static WeakReference<Thread> lastThreadRef = null;

    public static void show(Context context, int StrResID, int duration, int gravity) {
        if (context != null) {
            show(context, context.getString(StrResID), duration, gravity);
        }
    }

    public static void show(Context context, int StrResID, int duration) {
        if (context != null) {
            try {
                show(context, context.getString(StrResID), duration, Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(Context context, String text, int duration) {
        show(context, text, duration, Gravity.CENTER);
    }

    public static void show(final Context context, final String text, final int duration,
                            final int gravity) {
        // Null or empty text shows nothing and leaves all shared state unchanged.
        if (!TextUtils.isEmpty(text)) {
            Thread thread = Thread.currentThread();
            try {
                lastText = text;
                // Reuse the toast only when it was created on the current thread
                if (toast == null || lastThreadRef == null || lastThreadRef.get() != thread) {
                    toast = Toast.makeText(context, text, duration);
                } else {
                    toast.setText(text);
                }
                if (toast != null) {
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
            }
            // Recorded even if showing failed, so the next call from this thread takes the reuse
            // path.
            lastThreadRef = new WeakReference<Thread>(thread);
        }
    }

    public static void hide() {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike show, this reuses the toast whatever thread created it and sets no gravity, so a
     * reused toast keeps the gravity of the last show. A null context throws inside the try and is
     * ignored.
     */
    public static void bottomShow(Context context, int StrResID, int duration) {

        try {
            String text = context.getString(StrResID);
            if (!TextUtils.isEmpty(text)) {
                lastText = text;
                if (toast == null) {
                    toast = Toast.makeText(context, text, duration);
                } else {
                    toast.setText(text);
                }
                if (toast != null)
                    toast.show();
            }
        } catch (Exception e) {
        }
    }
}

package com.dordeno.jallarix.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels that show at the top or bottom edge. They only move the view; its
 * visibility is set by the caller.
 */
public class AnimUtils {
    private static final long DURATION_MS = 300;

    /** Slides the view in from (show) or out to (hide) below itself, after delayMs. */
    public static void bottomViewAnim2(View view, boolean show, boolean animate, int delayMs) {
        slide(view, show ? 1f : 0f, show ? 0f : 1f, animate, delayMs);
    }

    /** Slides the view in from (show) or out to (hide) above itself, after delayMs. */
    public static void topViewAnim2(View view, boolean show, boolean animate, int delayMs) {
        slide(view, show ? -1f : 0f, show ? 0f : -1f, animate, delayMs);
    }

    private static void slide(View view, float fromY, float toY, boolean animate, int delayMs) {
        if (view == null || !animate) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION_MS);
        anim.setStartOffset(delayMs);
        view.startAnimation(anim);
    }
}

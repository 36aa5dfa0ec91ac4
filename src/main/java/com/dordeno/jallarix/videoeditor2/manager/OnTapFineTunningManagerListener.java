package com.dordeno.jallarix.videoeditor2.manager;

import android.view.MotionEvent;

/**
 * A fine tuning listener that also hears single taps on the view.
 */
public interface OnTapFineTunningManagerListener extends OnFineTunningManagerListener {
    boolean onSingleTap(MotionEvent event);
}

/*
 * Adapts the preview activity to the editor's fine-tuning tap callbacks. Most callbacks are
 * no-ops. Trim values are clamped so they never go negative. Fine-tuning is allowed only while the
 * player exists, is paused and the user is not seeking. Single taps go first to the layer view and
 * then to the activity.
 */
package com.dordeno.camdy.page.preview;

import android.view.MotionEvent;

import com.dordeno.jallarix.videoeditor2.manager.OnTapFineTunningManagerListener;

class FineTuningListener implements OnTapFineTunningManagerListener {
    final PreviewActivity activity;

    FineTuningListener(PreviewActivity pa) {
        activity = pa;
    }

    @Override
    public int onValidateTime(int trimLen) {
        // Negative lengths become 0: -120 gives 0, while 450 passes unchanged.
        return trimLen < 0 ? 0 : trimLen;
    }

    @Override
    public void onFineTunningUp() {
    }

    @Override
    public int onFineTunningStart() {
        return 0;
    }

    @Override
    public void onFineTunningDown() {
    }

    @Override
    public void onFineTunningChange(int trimVal) {
    }

    @Override
    public boolean isFineTunningAble() {

        // The checks short-circuit in order, so isPlaying is called only once the player is known
        // to be non-null.
        return !activity.isUserSeeking && null != activity.mXYMediaPlayer
                && !activity.mXYMediaPlayer.isPlaying();
    }

    @Override
    public boolean flingLeft() {
        return false;
    }

    @Override
    public boolean flingRight() {
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        // The activity handler runs only when the layer view did not consume the tap.
        return activity.layerView.onSingleTap(event) || activity.handleSingleTap(event);
    }
}

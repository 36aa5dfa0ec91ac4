/*
 * Watches every global layout pass of the video show window to detect the soft keyboard opening or
 * closing, by comparing the visible display frame with the root view height. On open it shows the
 * input bar, pauses the video, barrage controller and danmaku view if the activity reports
 * playing, and hides the current page's description. On close it hides the input bar, resumes
 * playback only if this listener paused it, and posts message 18 after a delay. pausedByKeyboard
 * is its only state of its own and links the two branches.
 */
package com.dordeno.camdy.page.videoshow;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class VideoShowKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoShowActivity activity;
    private boolean pausedByKeyboard;
    VideoShowKeyboardLayoutListener(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The current page view is fetched again on every pass, so a page change since the last
        // layout is picked up.
        activity.curVideoShowView = activity.videoPager.getVideoShowView(activity.index);
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        // This is the height hidden below the visible frame; more than a quarter of the screen
        // counts as a keyboard. Example: a screen of 1920 with r.bottom 1100 gives 820 > 480, so
        // the open branch runs; a difference of exactly 480 matches neither branch.
        int heightDifference = screenHeight - r.bottom;
        // Checking the input layout's visibility makes each branch run once per open or close
        // rather than on every layout pass.
        if (heightDifference > screenHeight / 4
                && !activity.bottomToolBar.getInputLayoutVisiable()) {
            activity.bottomToolBar.setInputLayoutVisible(true);
            // Pauses only while playing; the closing branch resumes only what this branch paused.
            if (activity.isVideoPlaying) {
                pausedByKeyboard = true;
                activity.videoPager.pausePlay();
                activity.mBarrageController.pause();
                activity.danmakuView.pause();
            }
            if (activity.curVideoShowView != null) {
                activity.curVideoShowView.setDescViewDisplay(false);
            }

        } else if (heightDifference < screenHeight / 4
                && activity.bottomToolBar.getInputLayoutVisiable()) {
            activity.bottomToolBar.setInputLayoutVisible(false);
            if (pausedByKeyboard && !activity.isVideoPlaying) {
                activity.videoPager.resumePlay();
                activity.mBarrageController.start();
                activity.danmakuView.resume();
            }
            pausedByKeyboard = false;
            if (activity.curVideoShowView != null) {

                // The handler receives code 18 after 1000 ms; nothing is posted when no page view
                // was found for the current index.
                activity.mHandler.sendEmptyMessageDelayed(18, 1000);
            }

        }
    }
}

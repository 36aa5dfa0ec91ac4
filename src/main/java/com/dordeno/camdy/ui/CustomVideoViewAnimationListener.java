/*
 * Restores the custom video view after its texture animation ends. It clears the animation,
 * applies the stored texture size, reshows the controller if the view flagged it, and clears the
 * seeking flag.
 */
package com.dordeno.camdy.ui;

import android.view.animation.Animation;

class CustomVideoViewAnimationListener implements Animation.AnimationListener {
    final CustomVideoView videoView;
    final int[] textureSize;

    CustomVideoViewAnimationListener(CustomVideoView videoView, int[] textureSize) {
        this.videoView = videoView;
        this.textureSize = textureSize;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        videoView.textureView.clearAnimation();

        // The array is read only now, at animation end, so writes made to it after construction
        // still take effect.
        videoView.setTextureViewSize(
                textureSize[0],
                textureSize[1]
        );

        if (videoView.controllerVisible) {
            videoView.showController();
            // The flag is cleared after showing, so the controller is reshown only once for each
            // time the view sets it.
            videoView.controllerVisible = false;
        }

        if (videoView.seeking) {
            videoView.seeking = false;
        }
    }
}

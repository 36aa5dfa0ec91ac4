package com.dordeno.camdy.share;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an animated hide of the video share sheet: once the body has slid out, the sheet is gone.
 */
class HideAnimationListener implements Animation.AnimationListener {

    final PopupVideoShareView view;

    HideAnimationListener(PopupVideoShareView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

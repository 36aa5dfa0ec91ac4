package com.dordeno.camdy.share;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an animated hide of the app share sheet: once the body has slid out, the sheet is gone.
 */
class AppShareAnimationListener implements Animation.AnimationListener {

    final PopupAppShareView view;

    AppShareAnimationListener(PopupAppShareView view) {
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

package com.dordeno.camdy.ui.pulltorefresh;

import android.view.animation.Animation;

/**
 * Once the content is back at its start, the refresh view goes idle.
 */
class StopAnimationListener implements Animation.AnimationListener {
    final PullToRefreshHeadView headView;

    StopAnimationListener(PullToRefreshHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (headView.refreshView != null) {
            headView.refreshView.onRefreshIdle();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Animation whose every frame hands the interpolated time to PullToRefreshHeadView.moveToStart,
 * which slides the pulled content back to offset zero.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeadToStartAnimation extends Animation {
    final PullToRefreshHeadView headView;

    HeadToStartAnimation(PullToRefreshHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        headView.moveToStart(interpolatedTime);
    }
}

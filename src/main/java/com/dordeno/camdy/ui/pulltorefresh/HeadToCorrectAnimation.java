/*
 * Animation that moves the pulled content of a PullToRefreshHeadView from mFrom to a fixed 80dp
 * offset. Meanwhile it eases dragPercent from startDragPercent to 1 and shifts the refresh view by
 * half the new offset.
 */
package com.dordeno.camdy.ui.pulltorefresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dordeno.jallarix.common.ComUtil;

class HeadToCorrectAnimation extends Animation {
    final PullToRefreshHeadView headView;

    HeadToCorrectAnimation(PullToRefreshHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int endTarget;
        endTarget = ComUtil.dpFloatToPixel(headView.getContext(), 80.0F);
        int targetTop = (int) ((endTarget - headView.mFrom) * interpolatedTime) + headView.mFrom;

        // offsetTarget takes a relative shift, so the wanted top is turned into a delta from the
        // content's current top. Example: mFrom 200, end 240, interpolatedTime 0.5 gives targetTop
        // 220.
        int offset = targetTop + headView.getPaddingTop() - headView.mTarget.getTop();
        headView.dragPercent = headView.startDragPercent - (headView.startDragPercent - 1) * interpolatedTime;
        headView.offsetTarget(offset, false /* requires update */);
        if (headView.refreshView != null) {
            headView.refreshView.setRefreshViewTranslateY(headView.targetOffset / 2 );
        }
    }
}

/*
 * Resets ItemSlideHelper's animation state when a row slide animation finishes or is cancelled,
 * and logs each case.
 */
package com.dordeno.camdy.page.personal.friend;

import android.animation.Animator;
import android.util.Log;

class SlideAnimatorListener implements Animator.AnimatorListener {
    final ItemSlideHelper helper;

    SlideAnimatorListener(ItemSlideHelper itemSlideHelper) {
        this.helper = itemSlideHelper;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Clearing pendingAnimator marks that no slide is running, so the helper can start
        // another.
        helper.pendingAnimator = null;
        // The target row is released only when the slide ended collapsed; an open row stays the
        // target.
        if (helper.isCollapsed()) {
            helper.mTargetView = null;
        }
        Log.d("ItemSwipeHelper", "onAnimationEnd");

    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // On cancel the target view is kept, because the row's final position is not known here.
        helper.pendingAnimator = null;
        Log.d("ItemSwipeHelper", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

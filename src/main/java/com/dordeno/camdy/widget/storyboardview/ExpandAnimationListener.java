package com.dordeno.camdy.widget.storyboardview;

import android.view.animation.Animation;

/**
 * The content was given its full height before the slide started; at the end the slide, which
 * finishes at offset 0, is dropped.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final StoryBoardView boardView;

    ExpandAnimationListener(StoryBoardView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boardView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package com.dordeno.camdy.widget.storyboardview;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * After the slide down, the content takes its collapsed height in place of the slide's offset,
 * and the arrow points up.
 */
class CollapseAnimationListener implements Animation.AnimationListener {

    final StoryBoardView boardView;
    final RelativeLayout.LayoutParams layoutParams;

    CollapseAnimationListener(StoryBoardView boardView, RelativeLayout.LayoutParams layoutParams) {
        this.boardView = boardView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        boardView.clearAnimation();
        layoutParams.height = boardView.minHeight;
        boardView.contentLayout.setLayoutParams(layoutParams);
        boardView.setArrowUpOrDown(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.ui.likeanimationlayout.LikeAnimationLayout;

class LikeClickHandler implements LikeAnimationLayout.LikeClickListener {
    final VideoShowActivity videoShowActivity;

    LikeClickHandler(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onLikeClick() {
        // A mFavoriteCount of -1 ignores taps. Otherwise the shown count is base plus local taps, e.g.
        // 10 + 3 shows 13.
        if (-1 == videoShowActivity.mFavoriteCount) {
            return;
        }
        videoShowActivity.addedLikeCount++;

        videoShowActivity.isLikeChanged = true;
        int displayCount = videoShowActivity.mFavoriteCount + videoShowActivity.addedLikeCount;
        videoShowActivity.mLikeView.updateLikeCount(displayCount);
    }
}

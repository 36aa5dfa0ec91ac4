package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.likeanimationlayout.LikeAnimationLayout;

/**
 * The like button of the video screen: each tap is one like with its heart, and the count of the
 * shown video is written in the child text view text_like_count.
 */
public class VideoShowLikeView extends LikeAnimationLayout {

    public VideoShowLikeView(Context context) {
        super(context);
    }

    public VideoShowLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateLikeCount(int count) {
        ((TextView) findViewById(R.id.text_like_count)).setText(String.valueOf(count));
    }

    /** One more like, as if tapped. */
    public void addFavor() {
        performClick();
    }
}

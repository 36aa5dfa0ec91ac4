/*
 * Each click adds a new HeartView child at the bottom center, 24dp square, in a color picked at
 * random from COLORS. It animates the heart upward, sideways by a random amount and to full
 * transparency over DURATION, then removes that child when its animation ends. Hearts from quick
 * taps therefore overlap and each one cleans up after itself. The listener is told after the heart
 * has been added.
 */
package com.dordeno.camdy.ui.likeanimationlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dordeno.jallarix.common.ComUtil;

import java.util.Random;

/**
 * A tap on this layout counts as one like: a heart rises from the bottom and fades out, and the
 * LikeClickListener is told.
 */
public class LikeAnimationLayout extends FrameLayout {

    public interface LikeClickListener {
        void onLikeClick();
    }

    private static final int[] COLORS = {0xFFFF4E00, 0xFFFF3948, 0xFFFF8A65, 0xFFF06292};
    /**
     * Animation length in milliseconds.
     */
    private static final int DURATION = 1200;

    private final Random random = new Random();
    private LikeClickListener likeClickListener;

    public LikeAnimationLayout(Context context) {
        this(context, null);
    }

    public LikeAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addHeart();
                if (likeClickListener != null) {
                    likeClickListener.onLikeClick();
                }
            }
        });
    }

    public void setLikeClickListener(LikeClickListener listener) {
        likeClickListener = listener;
    }

    private void addHeart() {
        int size = ComUtil.dpToPixel(getContext(), 24);
        final HeartView heart = new HeartView(getContext(), COLORS[random.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The heart rises by the layout height less its own size, but never by less than one size.
        // With a 72px heart in a 400px layout it travels 328px; in a 50px layout it travels 72px.
        // nextFloat minus 0.5 lies in [-0.5, 0.5), so the sideways drift is in [-size, size).
        heart.animate()
                .translationY(-Math.max(getHeight() - size, size))
                .translationX((random.nextFloat() - 0.5f) * size * 2)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The heart is final so this callback can capture it; removing it keeps
                        // finished hearts from piling up as children.
                        removeView(heart);
                    }
                });
    }

    /**
     * A filled heart the size of the view.
     */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            // The path is reset on every draw so the curves do not build up across frames.
            path.reset();
            path.moveTo(w / 2, h * 0.3f);
            // Two cubic curves run from a point 30% down the center line to the bottom center, one
            // bulging left and one bulging right. Control points outside the view (-0.25w and
            // 1.25w) round the lobes, and the paint's default fill closes each curve.
            path.cubicTo(w * 0.2f, 0, -w * 0.25f, h * 0.6f, w / 2, h);
            path.moveTo(w / 2, h * 0.3f);
            path.cubicTo(w * 0.8f, 0, w * 1.25f, h * 0.6f, w / 2, h);
            canvas.drawPath(path, paint);
        }
    }
}

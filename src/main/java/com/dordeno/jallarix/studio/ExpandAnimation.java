/*
 * Animates a view's height between two values by rewriting its RelativeLayout params on each frame
 * and requesting layout, with an accelerating interpolator. setAnimView must be called before the
 * animation starts, and the view's params must be RelativeLayout.LayoutParams or the cast fails.
 */
package com.dordeno.jallarix.studio;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandAnimation extends Animation {
    private int fromHeight;
    private int toHeight;
    private View animView;
    private RelativeLayout.LayoutParams animLayoutParams;
    private boolean finished = false;

    public ExpandAnimation(int duration, int fromHeight, int toHeight) {
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        setDuration(duration);
        setInterpolator(new AccelerateInterpolator());
    }

    public void setAnimView(View view) {
        this.animView = view;
        this.animLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime <= 1.f) {
            // From 100 to 300, an interpolated time of 0.5 gives a height of 100 + 200 × 0.5 =
            // 200; the int cast drops any fraction.
            animLayoutParams.height = fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime);
            animView.requestLayout();
        } else {
            // For a time past 1, the final height is applied once, and the flag stops repeat
            // layout requests.
            if (!finished) {
                animLayoutParams.height = toHeight;
                animView.requestLayout();
                finished = true;
            }
        }
    }
}

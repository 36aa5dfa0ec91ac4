/*
 * Overlay with a progress bar, a star marker that tracks the bar's fill, and a cancel button wired
 * to a click listener built with this view. When progress reaches 100, a reset task is posted to
 * run after 500 ms. Touches landing inside the progress panel are consumed, and others fall
 * through to default handling.
 */
package com.dordeno.camdy.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;

public class PreparingView extends RelativeLayout {
    private Button cancelButton;
    ProgressBar progressBar;
    ImageView progressStar;

    private RelativeLayout progressLayout;
    OnCancelListener cancelListener;

    public interface OnCancelListener {
        void onCancel();
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public PreparingView(Context context) {
        super(context);
        init(context);
    }

    public PreparingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreparingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.camdy_layout_preparing_view, this, true);

        progressLayout = (RelativeLayout) findViewById(R.id.com_progress_layout);

        progressBar = (ProgressBar) findViewById(R.id.com_progress_bar);
        progressStar = (ImageView) findViewById(R.id.com_progress_star);
        cancelButton = (Button) findViewById(R.id.com_progress_cancel_btn);

        cancelButton.setOnClickListener(new PreparingViewClickListener(this));

    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Centres the star on the filled part of the bar: a 400 px bar at 50 with a 40 px star
        // gives 200 - 20 = 180 px. Before layout both widths are 0, so the star stays at 0.
        progressStar.setTranslationX(progressBar.getWidth() * progress / 100
                - progressStar.getWidth() / 2);

        if (progress == 100) {
            // new Handler() binds to the calling thread's Looper, so setProgress must be called on
            // a thread that has one, normally the UI thread.
            new Handler().postDelayed(new PreparingViewResetTask(this), 500);
        }
    }

    public boolean isVisible() {
        return this.getVisibility() == View.VISIBLE;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int loc[] = new int[2];
        progressLayout.getLocationOnScreen(loc);

        Rect rect = new Rect(loc[0], loc[1], loc[0] + progressLayout.getWidth(), loc[1] + progressLayout.getHeight());

        // Returning true here consumes the touch; outside the panel's rectangle, RelativeLayout's
        // default handling decides.
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}

/*
 * Wraps the progress bar from an inflated layout so that callers can set its value or reset it to
 * zero.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;

public class ProgressView extends RelativeLayout {
    private static final String TAG = "MusicInfoView";
    private Context mContext;
    private ProgressBar progressBar;

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        initUI();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initUI();
    }

    public ProgressView(Context context) {
        super(context);

        mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.v4_jallarix_cam_music_info_view, this, true);

        progressBar = (ProgressBar) findViewById(R.id.cam_music_progressbar);

    }

    /**
     * The ProgressBar clamps the value to its own 0..max range.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Returns the bar to empty by setting progress 0.
     */
    public void reset() {
        setProgress(0);
    }
}

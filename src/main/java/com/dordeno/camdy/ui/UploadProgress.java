/*
 * Upload status strip with a progress bar, thumbnail, state text and reload and close buttons,
 * driven by the int codes in STATE. setState switches the views between a success look and a
 * failed look, or hides the strip for IDLE. setProgress forces the success look before it moves
 * the bar. Both buttons share one click listener built with this view, and the strip starts hidden
 * in IDLE.
 */
package com.dordeno.camdy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;

/**
 * 上传进度
 */
public class UploadProgress extends RelativeLayout {

    private ProgressBar progressBar;

    private ImageView thumbImage, thumbFocusImage;
    ImageView reloadButton, closeButton;

    private static final float thumbSize = 44f;

    private int mProgress = 0;

    /**
     * Starts as SUCCESS, but the constructor immediately records IDLE, so the first setProgress
     * call switches to SUCCESS and shows the strip.
     */
    private int mState = STATE.SUCCESS;

    private TextView stateText;

    UploadProgressListener listener;

    public UploadProgress(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews and the IDLE
        // state run exactly once.
        this(context, null);
    }

    public UploadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public UploadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);

        setState(STATE.IDLE);
    }

    /**
     * Initialized before the three-argument constructor's body runs, so initViews can attach it to
     * both buttons.
     */
    private View.OnClickListener mOnClickListener = new UploadProgressClickListener(this);

    private void initViews(Context context) {
        inflate(context, R.layout.upload_progress_layout, this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        reloadButton = (ImageView) findViewById(R.id.reload_btn);
        closeButton = (ImageView) findViewById(R.id.close_btn);

        stateText = (TextView) findViewById(R.id.text_state);

        thumbImage = (ImageView) findViewById(R.id.img_thumb);
        thumbFocusImage = (ImageView) findViewById(R.id.img_thumb_focus);

        closeButton.setOnClickListener(mOnClickListener);
        reloadButton.setOnClickListener(mOnClickListener);
    }

    public void setListener(UploadProgressListener l) {
        listener = l;
    }

    public void setProgress(int progress) {
        // Any other state, including FAILED, STOP or the initial IDLE, is turned back into the
        // success look and made visible before the bar moves.
        if (mState != STATE.SUCCESS)
            setState(STATE.SUCCESS);

        progressBar.setProgress(progress);
    }

    public void updateStateLoading() {
        stateText.setText(R.string.camdy_str_upload_uploading);
    }

    public void updateStateFinish() {
        stateText.setText(R.string.camdy_str_upload_finished);
    }

    public void setThumbInfo( String thumbPath ) {
        NetImageUtils.loadImage(getContext(), thumbPath, thumbImage);
    }


    public void setState(int state) {

        // Any value outside SUCCESS..STOP returns without changing mState or the views. STOP
        // looks like FAILED (the reload button resumes it) with its own text.
        if (state < STATE.SUCCESS || state > STATE.STOP) {
            return;
        }

        // IDLE skips setVisible and only hides the strip, leaving the drawable, text and buttons
        // from the previous state in place.
        if (state != STATE.IDLE) {
            boolean isSucess = state == STATE.SUCCESS;
            setVisible(isSucess);
        }
        if (state == STATE.STOP)
            stateText.setText(R.string.camdy_str_upload_stop);
        else if (state == STATE.IDLE)
            setVisibility(View.GONE);

        mState = state;
    }

    private void setVisible(boolean sucess) {
        setVisibility(View.VISIBLE);

        if (!sucess) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.upload_progress_drawadble_failed));
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.upload_progress_drawadble));
        }

        stateText.setText(sucess ? R.string.camdy_str_upload_finished : R.string.camdy_str_upload_failed);

        // The reload button and focus overlay show only in the failed look; INVISIBLE keeps their
        // space in the layout.
        reloadButton.setVisibility(sucess ? View.INVISIBLE : View.VISIBLE);

        thumbFocusImage.setVisibility(sucess ? View.INVISIBLE : View.VISIBLE);
    }


    public int getState() {
        return mState;
    }

    public interface UploadProgressListener {
        void onBtnRetryClicked(View view);

        void onBtnCancelClicked(View view);
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onBtnCancelClicked(closeButton);
        }
    }

    /**
     * Plain int codes compared with ==. setState accepts only the range from SUCCESS to STOP.
     */
    public static class STATE {
        /**
         * The codes are not final, so reassigning one changes setState's range check and every
         * comparison against it.
         */
        public static int SUCCESS = 0;
        public static int FAILED = 1;
        public static int IDLE = 2;
        public static int STOP = 3;
    }
}

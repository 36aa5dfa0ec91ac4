/*
 * Shows a row of five recording-speed buttons mapped to the values -2..2, highlights the selected
 * button and reports clicks to a TimeScaleChangedListener. A click runs onClick, then doClick,
 * then setSpeedValue and the private update, and only then notifies the listener. Calling
 * setSpeedValue directly restyles the buttons without any notification. The five-argument update
 * shows the row only in camera mode 1, outside template mode 2 and not in burst mode.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.RoundedTextView;

public class TimeScalView extends CameraBaseView implements View.OnClickListener {
    private RoundedTextView selectedView;
    private RoundedTextView epicView;
    private RoundedTextView slowView;
    private RoundedTextView normalView;
    private RoundedTextView fastView;
    private RoundedTextView lapseView;
    private TimeScaleChangedListener speedChangeListener;
    /**
     * -2 epic, -1 slow, 0 normal, 1 fast, 2 lapse; starts at normal.
     */
    private int speedValue = 0;
    private Context mContext;

    /**
     * ARGB values: translucent black behind unselected buttons and opaque yellow behind the
     * selected one.
     */
    private final static int OVERLAY_COLOR_DIM = 0x34000000;
    private final static int SELECTED_COLOR = 0xFFFFF200;

    public TimeScalView(Context context) {
        super(context);

        mContext = context;

        initUI();
    }

    public TimeScalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initUI();
    }

    public TimeScalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initUI();

    }

    public void setRecordSpeedClickListener(TimeScaleChangedListener listener) {
        this.speedChangeListener = listener;
    }

    @Override
    public void update(int camera_mode, int displayWidth, int displayHeight, int templateMode) {
        // Callers of the base signature are treated as not in burst mode.
        update(camera_mode, displayWidth, displayHeight, templateMode, false);
    }

    /**
     * Any one failing check hides the row; VISIBLE is set only when all three pass.
     */
    public void update(int camera_mode, int displayWidth, int displayHeight, int templateMode,
            boolean bBurst) {

        if (1 != camera_mode) {
            setVisibility(View.GONE);
            return;
        }

        if (2 == templateMode) {
            setVisibility(View.GONE);
            return;
        }

        if (bBurst) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.sam_cam_record_speed_view, this, true);
        epicView = (RoundedTextView) findViewById(R.id.txt_epic);
        slowView = (RoundedTextView) findViewById(R.id.txt_slow);
        normalView = (RoundedTextView) findViewById(R.id.txt_normal);
        fastView = (RoundedTextView) findViewById(R.id.txt_fast);
        lapseView = (RoundedTextView) findViewById(R.id.txt_lapse);

        epicView.setOnClickListener(this);
        slowView.setOnClickListener(this);
        normalView.setOnClickListener(this);
        fastView.setOnClickListener(this);
        lapseView.setOnClickListener(this);

        // Highlights normal at start without calling the listener, which is still null here.
        setSpeedValue(0);
    }

    public interface TimeScaleChangedListener {
        public void onTimeScaleChanged(int speed);
    }

    public void setSpeedValue(int value) {
        speedValue = value;

        update();
    }

    /**
     * The previous selection is dimmed first and the new one highlighted; speed 1 selects
     * fastView. A value outside -2..2 leaves selectedView as it was, so the same button is
     * highlighted again.
     */
    private void update() {
        if (selectedView != null) {
            selectedView.setSolidColor(OVERLAY_COLOR_DIM);
            selectedView.setTextColor(Color.WHITE);
        }
        switch (speedValue) {
            case -2:
                selectedView = epicView;
                break;
            case -1:
                selectedView = slowView;
                break;
            case 0:
                selectedView = normalView;
                break;
            case 1:
                selectedView = fastView;
                break;
            case 2:
                selectedView = lapseView;
                break;
            default:
                // do nothing;
        }
        selectedView.setSolidColor(SELECTED_COLOR);
        selectedView.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(epicView)) {
            doClick(-2);
        } else if (view.equals(slowView)) {
            doClick(-1);
        } else if (view.equals(normalView)) {
            doClick(0);
        } else if (view.equals(fastView)) {
            doClick(1);
        } else if (view.equals(lapseView)) {
            doClick(2);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Restyles before notifying, so the listener sees the new highlight in place; public so
     * callers can trigger a speed choice as a click would.
     */
    public void doClick(int speed) {
        setSpeedValue(speed);

        if (speedChangeListener != null) {
            speedChangeListener.onTimeScaleChanged(speed);
        }
    }

}

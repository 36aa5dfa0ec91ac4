/*
 * Builds a centered header in code, at least 60dp tall: a small spinner followed by a gray hint
 * text padded 8dp from it. It passes the header to setHeaderView and then drives both views from
 * onPtrStateChanged, which sets the spinner's visibility and picks a fixed hint string for each
 * state.
 */
package com.dordeno.camdy.widget.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordeno.jallarix.common.ComUtil;

/**
 * PtrFrameLayout with the classic header: a spinner while refreshing and a hint text.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ProgressBar progressBar;
    private TextView hintView;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setMinimumHeight(ComUtil.dpToPixel(context, 60));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(0xFF999999);
        hintView.setPadding(ComUtil.dpToPixel(context, 8), 0, 0, 0);
        header.addView(hintView);
        setHeaderView(header);
        // This first call gives the header its reset look, with the spinner hidden and the default
        // hint, before any real state change arrives.
        onPtrStateChanged(STATE_RESET);
    }

    @Override
    protected void onPtrStateChanged(int state) {
        // The spinner shows only while refreshing; in every other state GONE lets the hint text
        // center alone.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE:
                hintView.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                hintView.setText("刷新中");
                break;
            case STATE_COMPLETE:
                hintView.setText("刷新完成");
                break;
            // Covers STATE_RESET and every state not listed above.
            default:
                hintView.setText("下拉刷新");
                break;
        }
    }
}

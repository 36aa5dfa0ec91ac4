/*
 * Builds a centred row of a small spinner and a hint text, at least 50 dp high, and picks the text
 * from the pull state and, for a footer, from whether more data exists. setState and
 * setHasMoreData share one text choice, so the row stays in step whichever is called.
 */
package com.dordeno.camdy.widget.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordeno.jallarix.common.ComUtil;

/**
 * Header (pull down) or footer (load more) row: a small spinner and a hint text for each state.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * Fixed at construction: true for the pull-down header, false for the load-more footer.
     */
    private final boolean header;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private boolean hasMoreData = true;
    /**
     * The last state set, so setHasMoreData can redraw the text without being given a state.
     */
    private State state = State.RESET;

    LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        setGravity(Gravity.CENTER);
        setMinimumHeight(ComUtil.dpToPixel(context, 50));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setTextColor(0xFF999999);
        hintView.setPadding(ComUtil.dpToPixel(context, 8), 0, 0, 0);
        addView(hintView);
        // Shows the idle text with the spinner hidden from the start.
        setState(State.RESET);
    }

    /**
     * Footer only: with no more data the idle footer says so instead of offering to load.
     */
    void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        setState(state);
    }

    @Override
    public void setState(State state) {
        this.state = state;
        // The spinner shows only while refreshing.
        progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        if (state == State.REFRESHING) {
            hintView.setText(header ? "刷新中" : "加载中...");
        } else if (!header) {
            hintView.setText(hasMoreData ? "加载更多" : "没有更多了");
        } else if (state == State.RELEASE_TO_REFRESH) {
            hintView.setText("松开刷新");
        } else {
            hintView.setText("下拉刷新");
        }
    }
}

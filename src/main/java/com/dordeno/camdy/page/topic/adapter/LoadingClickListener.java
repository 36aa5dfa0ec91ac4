/*
 * Retry handler that setLoadingError puts on the footer text. When a loading listener is set, a
 * tap marks the adapter as loading, shows the progress bar and in-progress text on the stored
 * footer holder, then calls loading(). Without a listener the tap does nothing beyond the trace
 * calls.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LoadingClickListener implements View.OnClickListener {
    final BaseLoadingAdapter adapter;

    LoadingClickListener(BaseLoadingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.adapter.loadingListener != null) {
            this.adapter.mIsLoading = true;
            this.adapter.loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            this.adapter.loadingViewHolder.loadingText.setText("正在加载...");
            this.adapter.loadingListener.loading();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}

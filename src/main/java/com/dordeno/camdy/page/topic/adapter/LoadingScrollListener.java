/*
 * Starts a load-more from scrolling. Each onScrolled checks that the RecyclerView has a size and
 * can no longer scroll down. If no load is running and the first call has passed, it appends the
 * footer, sets mIsLoading, resets the footer views and calls the loading listener.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class LoadingScrollListener extends RecyclerView.OnScrollListener {
    final BaseLoadingAdapter adapter;

    LoadingScrollListener(BaseLoadingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Skips the bottom check until the view has been given a size.
        if (recyclerView.getWidth() != 0 && recyclerView.getHeight() != 0) {
            if (!this.adapter.canScrollDown(recyclerView)) {
                // mIsLoading stops repeated scroll events at the bottom from starting overlapping
                // loads.
                if (!this.adapter.mIsLoading && !this.adapter.ignoreScroll) {
                    this.adapter.addLoadingItem();
                    this.adapter.mIsLoading = true;
                    if (this.adapter.loadingViewHolder != null) {
                        this.adapter.loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                        this.adapter.loadingViewHolder.loadingText.setText("正在加载...");
                    }

                    if (this.adapter.loadingListener != null) {
                        this.adapter.loadingListener.loading();
                    }
                }
            }
        }

        // Cleared after the check, so the first call received never starts a load, wherever the
        // list is.
        if (this.adapter.ignoreScroll) {
            this.adapter.ignoreScroll = false;
        }
    }
}

/*
 * Gives normal rows (view type 0) one grid span and gives the footer every span, for example the
 * whole row of 3 when getSpanCount() is 3.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.support.v7.widget.GridLayoutManager;

class LoadingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BaseLoadingAdapter adapter;
    final GridLayoutManager manager;

    LoadingSpanSizeLookup(BaseLoadingAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return this.adapter.getItemViewType(position) == 0 ? 1 : this.manager.getSpanCount();
    }
}

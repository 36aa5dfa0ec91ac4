/*
 * Debounced click handler that passes each accepted click on to the activity's onClick with the
 * tapped view; ButterKnife's base class drops rapid repeats before doClick runs.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoDynamicClickDelegate extends DebouncingOnClickListener {
    final VideoDynamicActivity$$ViewBinder binder;
    final VideoDynamicActivity activity;

    VideoDynamicClickDelegate(VideoDynamicActivity$$ViewBinder binder, VideoDynamicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

/*
 * Debounced click handler built on ButterKnife's base class; each accepted click goes to the
 * activity's general onClick, which receives the clicked view so it can tell bound views apart.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoDynamicClickAction extends DebouncingOnClickListener {
    final VideoDynamicActivity$$ViewBinder binder;
    final VideoDynamicActivity activity;

    VideoDynamicClickAction(VideoDynamicActivity$$ViewBinder binder, VideoDynamicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

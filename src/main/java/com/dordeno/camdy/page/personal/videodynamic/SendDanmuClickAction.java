/*
 * Debounced click handler built on ButterKnife's base class; each accepted click is forwarded to
 * the activity's onSendDanmuClick, and the base class filters out rapid repeat clicks.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendDanmuClickAction extends DebouncingOnClickListener {
    final VideoDynamicActivity$$ViewBinder binder;
    final VideoDynamicActivity activity;

    SendDanmuClickAction(VideoDynamicActivity$$ViewBinder binder, VideoDynamicActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSendDanmuClick(view);
    }
}

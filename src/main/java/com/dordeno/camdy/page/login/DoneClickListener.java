/*
 * Debounced click handler for the done button, attached by RegisterInfoActivity$$ViewBinder, which
 * passes each accepted tap on to RegisterInfoActivity.onDone.
 */
package com.dordeno.camdy.page.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener{

    final RegisterInfoActivity$$ViewBinder binder;
    final RegisterInfoActivity activity;

    DoneClickListener(RegisterInfoActivity$$ViewBinder binder, RegisterInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onDone();
    }

}

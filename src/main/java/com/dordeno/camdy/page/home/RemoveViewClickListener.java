package com.dordeno.camdy.page.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler that removes one icon view from one frame layout, both fixed at construction,
 * inside trace engine enter and exit calls.
 */
class RemoveViewClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final FrameLayout layout;
    final ImageView icon;

    RemoveViewClickListener(HomeFragment fragment, FrameLayout layout, ImageView icon) {
        this.fragment = fragment;
        this.layout = layout;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A second click finds the icon already gone, and removing a view that is not a child
        // leaves the layout unchanged.
        layout.removeView(icon);
        NBSEventTraceEngine.onClickEventExit();
    }
}

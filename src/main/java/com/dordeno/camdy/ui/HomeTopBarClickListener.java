/*
 * Handles clicks on the home top bar's left and right tab buttons and its search area, wrapped in
 * NBSEventTraceEngine click tracing. A tab click acts only when that tab is not already the
 * selected one: it notifies the optional listener, then switches the selection. A click on the
 * search area starts SearchTopicActivity.
 */
package com.dordeno.camdy.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.search.SearchTopicActivity;

class HomeTopBarClickListener implements View.OnClickListener {
    final HomeTopBar topBar;

    HomeTopBarClickListener(HomeTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // leftSelected records which tab is active, so a click on the tab that is already selected
        // matches no branch and does nothing.
        if (view.equals(topBar.leftView) && !topBar.leftSelected) {
            if (topBar.listener != null) {
                topBar.listener.onLeftBtnClicked();
            }
            // The selection switches even when no listener is set.
            topBar.updateBtnSelected(true);
        } else if (view.equals(topBar.rightView) && topBar.leftSelected) {
            if (topBar.listener != null) {
                topBar.listener.onRightBtnClicked();
            }
            topBar.updateBtnSelected(false);
        } else if (view.equals(topBar.searchLayout)) {
            Intent intent = new Intent(view.getContext(), SearchTopicActivity.class);
            view.getContext().startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

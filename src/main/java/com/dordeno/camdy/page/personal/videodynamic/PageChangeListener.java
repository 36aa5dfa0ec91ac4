/*
 * Reacts to tab swipes in the pager. For each newly selected page it hides the send-message bar
 * and closes the panel and keyboard, then updates the selected tab and the count visibility for
 * that position. Scroll callbacks are ignored.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoDynamicActivity activity;

    PageChangeListener(VideoDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Input is closed before the tab switch, so the new page never opens under a visible
        // keyboard or panel.
        activity.sendMsgLayout.setVisibility(View.GONE);
        KPSwitchConflictUtil.hidePanelAndKeyboard(activity.mPanelRoot);
        activity.selectTab(position);
        activity.updateCountVisibility(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}

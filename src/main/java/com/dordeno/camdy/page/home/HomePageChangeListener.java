/*
 * Page-change listener for the home fragment's pager. When a page is selected, it syncs the top
 * bar's buttons with that page and logs a tab-change event. The work is wrapped in trace engine
 * enter and exit calls, and scroll callbacks are ignored.
 */
package com.dordeno.camdy.page.home;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Position 0 selects the left button (true). Every other position selects the right button
        // and logs the second tab label.
        if (position == 0) {
            fragment.mHomeTopBar.updateBtnSelected(true);
            map.put("tab scroll", "订阅");
        } else {
            fragment.mHomeTopBar.updateBtnSelected(false);
            map.put("tab scroll", "发现");
        }
        UserBehaviorLog.onKVObject(fragment.getActivity(), "Home_Tab_Change", map);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}

/*
 * Handles taps on the three tabs of the other-user page. It matches the clicked view against
 * tabVideo, tabTopic and tabCollection, switches the ViewPager to page 0, 1 or 2, and logs a
 * tab-change event keyed by the tab's label.
 */
package com.dordeno.camdy.page.others;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TabClickListener implements View.OnClickListener {
    final OthersActivity activity;

    TabClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        HashMap<String, Object> eventMap = new HashMap<>();
        String tabName = "";
        // Views are compared with equals against the activity's tab fields, so the listener must
        // be attached to exactly those view instances.
        if (v.equals(this.activity.tabVideo)) {
            tabName = "视频";
            this.activity.updateTabLayout(0);
            this.activity.mViewPager.setCurrentItem(0);
        } else if (v.equals(this.activity.tabTopic)) {
            tabName = "话题";
            this.activity.updateTabLayout(1);
            this.activity.mViewPager.setCurrentItem(1);
        } else if (v.equals(this.activity.tabCollection)) {
            tabName = "收藏";
            this.activity.mViewPager.setCurrentItem(2);
        }

        // A view that matches none of the tabs leaves tabName empty, so no page change and no
        // event happen.
        if (!TextUtils.isEmpty(tabName)) {
            eventMap.put("tab", tabName);
            UserBehaviorLog.onKVObject(activity, "Other_Space_Tab_Change", eventMap);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Pull-to-refresh callback for the explore page that reloads all four sections and then logs a
 * refresh event.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ExploreRefreshListener implements PullToRefreshHeadView.OnRefreshListener {
    final ExploreViewPage page;

    ExploreRefreshListener(ExploreViewPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        // The four loads are called in sequence before the event is logged, with the refresh
        // recorded as "auto" under the "mannual" key.
        page.loadHotTopics();
        page.loadNewTopics();
        page.loadCategories();
        page.loadBanners();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mannual", "auto");
        UserBehaviorLog.onKVObject(page.getContext(), "Square_Refresh", map);
    }
}

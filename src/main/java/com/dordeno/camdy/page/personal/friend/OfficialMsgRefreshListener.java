/*
 * Turns pull gestures on the official message list into requests. Pulling down resets page and
 * position and fetches from the start; pulling up fetches the page after the last row shown.
 */
package com.dordeno.camdy.page.personal.friend;

import android.widget.ListView;

import com.dordeno.camdy.data.friend.OfficialMsg;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class OfficialMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final OfficialMsgListActivity activity;

    OfficialMsgRefreshListener(OfficialMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 1;
        activity.position = 0;
        activity.fetchOfficialMsg(null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.hasMore) {
            activity.page += 1;
        } else {
            return;
        }
        // With nothing loaded there is no last id, so the listener falls back to a fresh load,
        // which also resets page to 1.
        if (activity.officialMsgList.isEmpty()) {
            onPullDownToRefresh(refreshView);
            return;
        }
        // Example: after a first page of 20 rows, page becomes 2 and the id of row 19, the oldest
        // by publish time, is sent.
        OfficialMsg officialMsg = activity.officialMsgList.get(activity.officialMsgList.size() - 1);
        activity.fetchOfficialMsg(String.valueOf(officialMsg.getId()));
    }
}

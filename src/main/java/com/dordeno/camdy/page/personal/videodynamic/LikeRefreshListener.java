/*
 * Drives paging of the like list: pulling down resets to page 1 and reloads from the start, while
 * pulling up requests the entries after the last loaded item.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.widget.ListView;

import com.dordeno.camdy.widget.pullrefresh.PullToRefreshBase;

class LikeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final LikeFragment fragment;

    LikeRefreshListener(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView>  refreshView) {
        fragment.page = 1;
        fragment.friendPresenter.requestFriendTimeLine("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A null or empty list falls back to page 1 with an empty id, the same as a pull-down.
        // Otherwise the page counts up, for example from 2 to 3, and the last item's id becomes
        // the cursor.
        String lastId = "";
        if(fragment.likeItemList != null && fragment.likeItemList.size() > 0) {
            LikeItem item = (LikeItem) fragment.likeItemList.get(fragment.likeItemList.size()-1);
            fragment.page++;
            lastId = item.getId();
        } else {
            fragment.page = 1;
        }

        fragment.friendPresenter.requestFriendTimeLine(lastId);
    }
}

/*
 * Shows LikeItem records in a pull-to-refresh list, newest first, with load-on-scroll enabled.
 * afterViewCreated injects the FriendPresenter, binds a LikeAdapter to the list, assumes more data
 * exists, and starts a refresh through a LikeRefreshListener that holds this fragment.
 * onEventMainThread takes each GetFriendMsgListEvent: page 1 replaces the list and any other page
 * appends to it, and the list is then re-sorted, rebound and scrolled.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.GetFriendMsgListEvent;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class LikeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Inject
    FriendPresenter friendPresenter;

    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    private LikeAdapter likeAdapter;
    List<LikeItem> likeItemList = new ArrayList<>();
    /**
     * Numbering starts at 1 here, and onEventMainThread treats 1 as the replace case.
     */
    int page = 1;
    private int position = 0;

    @Override
    public int getContentViewId() {
        return R.layout.camdy_pull_to_refresh_list_view;
    }

    @Override
    public void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {

        CDI.person(getActivity()).inject(this);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        likeAdapter=new LikeAdapter(getContext());
        pullToRefreshListView.getRefreshableView().setAdapter(likeAdapter);
        likeAdapter.setData(likeItemList);
        likeAdapter.notifyDataSetChanged();
        pullToRefreshListView.setScrollLoadEnabled(true);
        // Load-more stays available until the first response reports event.hasMore.
        pullToRefreshListView.setHasMoreData(true);
        pullToRefreshListView.setOnRefreshListener(new LikeRefreshListener(this));
        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    /**
     * Both indicators are stopped first so a load that returns nothing still ends its spinner. A
     * null or empty batch changes nothing else.
     */
    public void onEventMainThread(GetFriendMsgListEvent event) {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        if (event.likeItemList == null || event.likeItemList.size() == 0) {
        } else {
            if (page == 1) {
                // A fresh first page scrolls back to the top.
                position = 0;
                likeItemList = event.likeItemList;
            } else {
                // The scroll target is the old size, for example 15 existing items plus 10 new
                // ones give 15, taken before the sort reorders items.
                position = likeItemList.size();
                likeItemList.addAll(likeItemList.size(), event.likeItemList);
            }
            Collections.sort(likeItemList, new LikeComparator());
            likeAdapter.setData(likeItemList);
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
            likeAdapter.notifyDataSetChanged();
            pullToRefreshListView.setHasMoreData(event.hasMore);
        }

    }

    /**
     * The body only records the click enter and exit for tracing and performs no navigation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Orders items by descending createTime, returning -1 when lhs is newer so it comes first and
     * 0 on ties; stable sorting keeps the order of equal times.
     */
    public class LikeComparator implements Comparator<LikeItem> {
        @Override
        public int compare(LikeItem lhs, LikeItem rhs) {
            return (lhs.getCreateTime() > rhs.getCreateTime() )? -1: (lhs.getCreateTime()<rhs.getCreateTime())?1:0;
        }
    }
}

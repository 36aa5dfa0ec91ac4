/*
 * Shows DanmuItem records in a pull-to-refresh list, newest first. afterViewCreated injects the
 * FriendPresenter through CDI and builds a DanmuAdapter whose reply clicks go to the hosting
 * VideoDynamicActivity. It attaches a DanMuRefreshListener that holds this fragment, then starts a
 * refresh at once. Results come back through onEventMainThread as a GetFriendMsgListEvent: page 0
 * replaces the list and any other page appends to it, and the list is then re-sorted and rebound.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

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

public class DanMuFragment extends BaseFragment {

    @Inject
    FriendPresenter friendPresenter;

    private PullToRefreshListView pullToRefreshListView;
    private DanmuAdapter danmuAdapter;
    List<DanmuItem> danmuItemList = new ArrayList<>();
    int page = 0;
    private ReplyOnClickListener replyOnClickListener;
    private int position = 0;

    @Override
    public int getContentViewId() {
        return R.layout.camdy_pull_to_refresh_list_view;
    }

    @Override
    public void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {

        // Must run before any refresh starts, because friendPresenter stays null until the
        // injector fills it.
        CDI.person(getActivity()).inject(this);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        danmuAdapter = new DanmuAdapter(getContext());
        // The cast requires the host to be a VideoDynamicActivity that implements
        // ReplyOnClickListener; any other host throws ClassCastException here.
        danmuAdapter.setReplyOnClickListener((VideoDynamicActivity)getActivity());
        pullToRefreshListView.getRefreshableView().setAdapter(danmuAdapter);
        // Binds the initially empty list so the adapter is never without data; onEventMainThread
        // later swaps in the event's list.
        danmuAdapter.setData(danmuItemList);
        danmuAdapter.notifyDataSetChanged();
        pullToRefreshListView.setOnRefreshListener(new DanMuRefreshListener(this));
        // Starts a refresh in code so the first page loads without a pull gesture.
        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    /**
     * Both indicators are stopped whichever direction triggered the load. A null or empty batch
     * leaves the list, the scroll position and the has-more flag unchanged.
     */
    public void onEventMainThread(GetFriendMsgListEvent event) {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        if (event.danmuItemList == null || event.danmuItemList.size() == 0) {
        } else {
            if (page == 0) {
                // The fragment adopts the event's list object itself rather than a copy, so later
                // appends modify that list.
                danmuItemList = event.danmuItemList;
            } else {
                // The scroll target is the index where the appended batch starts before sorting;
                // for example, 20 existing items plus 10 new ones give 20.
                position = danmuItemList.size();
                danmuItemList.addAll(danmuItemList.size(), event.danmuItemList);
            }
            Collections.sort(danmuItemList, new DanmuComparator());
            danmuAdapter.setData(danmuItemList);
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
            danmuAdapter.notifyDataSetChanged();
            pullToRefreshListView.setHasMoreData(event.hasMore);
        }

    }

    /**
     * Orders items by descending createTime, for example 200 before 100, and returns 0 on ties.
     * Collections.sort is stable, so equal times keep their arrival order. Explicit comparisons
     * are used instead of subtraction so the sign of the result cannot wrap.
     */
    public class DanmuComparator implements Comparator<DanmuItem> {
        @Override
        public int compare(DanmuItem lhs, DanmuItem rhs) {
            return (lhs.getCreateTime() > rhs.getCreateTime() )? -1: (lhs.getCreateTime()<rhs.getCreateTime())?1:0;
        }
    }

    public void setOnReplyClickListener(ReplyOnClickListener replyOnClickListener) {
        this.replyOnClickListener = replyOnClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * VideoDynamicActivity implements this interface, because afterViewCreated passes it to the
     * adapter as one.
     */
    public interface ReplyOnClickListener {
        void onSendBtnClick(DanmuItem danmuItem);

        void onTouch();
    }

}

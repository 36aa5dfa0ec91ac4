/*
 * Shows the hot topics of one category in a pull-to-refresh list, highest score first.
 * afterViewCreated takes the category id and thumbnail size from the hosting
 * TopicCategoryDetailActivity and wires up the adapter, handler and refresh listener. It may start
 * a pull refresh when a stored timestamp passes a two-hour check, then fills the list from
 * TopicDataCenter through initData. requestTopicList sends a network request whose result goes to
 * HotTopicListObserver.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.topic.TopicCategoryDetailActivity;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.MSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    HotTopicAdapter hotTopicAdapter;
    PullToRefreshListView pullToRefreshListView;
    private MSize thumbSize;

    private View rootView;

    private Context mContext;

    String mCategoryId;
    SmartHandler mHandler;

    /**
     * Starts empty so the adapter has a list before initData replaces it with the loaded one.
     */
    List<TopicInfoMgr.TopicInfo> mHotTopicList = new ArrayList<>();

    /**
     * Paging and scroll state; package-private, so other classes in this package can reach it.
     */
    int page = 1;
    int position = 0;
    boolean hasMore = false;


    /**
     * Orders topics by score, highest first, so scores 5 and 9 sort as 9, 5. Equal scores compare
     * as 0, and because Collections.sort is stable they keep their earlier relative order.
     */
    public class HotTopicComparator implements Comparator<TopicInfoMgr.TopicInfo>{

        @Override
        public int compare(TopicInfoMgr.TopicInfo topicInfo, TopicInfoMgr.TopicInfo t1) {
            long topicInfoScore = topicInfo.score;
            long t1Score = t1.score;
            if (topicInfoScore > t1Score) {
                return -1;
            } else if (topicInfoScore < t1Score) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private static final int MSG_HOT_LIST_UPDATE =0;

    private SmartHandler.SmartHandleListener mSmartHandlerListener = new HotTopicRefreshHandler(this);

    @Override
    public int getContentViewId() {
        return R.layout.camdy_pull_to_refresh_list_view;
    }

    @Override
    public void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        mContext = getContext();

        // The cast requires TopicCategoryDetailActivity as host; any other host throws
        // ClassCastException here.
        mCategoryId = ((TopicCategoryDetailActivity) getActivity()).getCategoryId();
        thumbSize = ((TopicCategoryDetailActivity) getActivity()).getThumbSize();
        mHandler = new SmartHandler();
        mHandler.setListener(mSmartHandlerListener);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);

        // The adapter is set on the inner list before data arrives, and initData swaps in the real
        // list afterward.
        hotTopicAdapter = new HotTopicAdapter(getContext(),thumbSize);
        pullToRefreshListView.getRefreshableView().setAdapter(hotTopicAdapter);
        hotTopicAdapter.setData(mHotTopicList);
        hotTopicAdapter.notifyDataSetChanged();

        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setHasMoreData(true);
        pullToRefreshListView.setOnRefreshListener(new HotTopicPullRefreshListener(this));
        // The key is the category id with 1 appended by string concatenation, so id "12" reads key
        // "121". The stored time and a window of 2*3600*1000 = 7200000 ms, which is two hours, go
        // to compareTimeByNow. When it returns true, a pull refresh starts with 100 as its second
        // argument.
        long hotTopicTime = AppSPrefs.getLong(mCategoryId + 1);
        if (DateUtil.compareTimeByNow(hotTopicTime, 2 * 3600 * 1000)) {
            pullToRefreshListView.doPullRefreshing(true, 100);
        }
        initData();
    }

    /**
     * Loads the locally held list for this category with order "1", sorts it by score and hands it
     * to the adapter. It then turns off load-more, replacing the true set in afterViewCreated.
     */
    private void initData(){

        Bundle parameters = new Bundle();
        parameters.putString("classId", mCategoryId);
        parameters.putString("order", "1");

        mHotTopicList = TopicDataCenter.getInstance().getHotTopicList(mContext,parameters);

        // Sorts in place the list returned by TopicDataCenter, so that list object itself is
        // reordered.
        Collections.sort(mHotTopicList,new HotTopicComparator());
        hotTopicAdapter.setData(mHotTopicList);
        hotTopicAdapter.notifyDataSetChanged();

        pullToRefreshListView.setHasMoreData(false);

    }



    /**
     * page is passed before order, matching the argument order of getTopics, and the observer also
     * receives page.
     */
    final void requestTopicList(String categoryId, String order, String page) {
        TopicIntentMgr.getTopics(getContext(), categoryId, page,order,new HotTopicListObserver(this,page));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only brackets the click with trace enter and exit calls; an item click does nothing else
        // here.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }


}

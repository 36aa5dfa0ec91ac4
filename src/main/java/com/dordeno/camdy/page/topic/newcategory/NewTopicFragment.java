/*
 * Shows the topics of one category in a pull-to-refresh list, newest first by creation time.
 * afterViewCreated takes the category id and thumbnail size from the hosting
 * TopicCategoryDetailActivity, wires up the adapter, handler and refresh listener, and fills the
 * list from TopicDataCenter with order "2". onEventMainThread handles GetCategoryTopicEvent by
 * ending both refresh indicators, recording the refresh time, reloading and re-sorting the list,
 * and scrolling to the saved position. requestTopicList starts a network request whose result goes
 * to NewTopicListObserver.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.event.GetCategoryTopicEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.topic.TopicCategoryDetailActivity;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.MSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewTopicFragment extends BaseFragment  {

    NewTopicAdapter newTopicAdapter;
    PullToRefreshListView pullToRefreshListView;
    private MSize mSize;
    private OnClickFragmentListener listener;

    Context mContext;
    String mCategoryId;
    SmartHandler mHandler;
    /**
     * Starts empty so the adapter has a list before initData replaces it.
     */
    List<TopicInfoMgr.TopicInfo> mNewTopicList = new ArrayList<>();
    /**
     * Paging state read by onEventMainThread. page decides whether position is updated, position
     * is the scroll target, and hasMore sets load-more.
     */
    int page = 1;
    int position = 0;
    boolean hasMore = false;


    /**
     * Newest first by creatTime parsed as a long, so 2000 sorts before 1000. A null or non-numeric
     * creatTime makes parseLong throw NumberFormatException, which stops the sort.
     */
    public class TopicComparator implements Comparator<TopicInfoMgr.TopicInfo>{

        @Override
        public int compare(TopicInfoMgr.TopicInfo topicInfo, TopicInfoMgr.TopicInfo t1) {
            long topicInfoCreateTime = Long.parseLong(topicInfo.creatTime);
            long t1CreateTime = Long.parseLong(t1.creatTime);
            if (topicInfoCreateTime > t1CreateTime) {
                return -1;
            } else if (topicInfoCreateTime < t1CreateTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.camdy_pull_to_refresh_list_view;
    }

    private static final int MSG_NEW_LIST_UPDATE =0;

    private SmartHandler.SmartHandleListener mSmartHandlerListener = new NewTopicRefreshHandler(this);
    @Override
    public void afterViewCreated(View root, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mHandler = new SmartHandler();
        mHandler.setListener(mSmartHandlerListener);

        // The cast requires TopicCategoryDetailActivity as host; any other host throws
        // ClassCastException here.
        mCategoryId = ((TopicCategoryDetailActivity) getActivity()).getCategoryId();
        mSize = ((TopicCategoryDetailActivity) getActivity()).getThumbSize();
        pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.list_view);
        newTopicAdapter = new NewTopicAdapter(getContext(),mSize);
        pullToRefreshListView.getRefreshableView().setAdapter(newTopicAdapter);
        newTopicAdapter.setData(mNewTopicList);
        newTopicAdapter.notifyDataSetChanged();

        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setHasMoreData(true);
        pullToRefreshListView.setOnRefreshListener(new NewTopicPullRefreshListener(this));

        initData();

    }

    /**
     * Loads the locally held list with order "2", sorts it newest first and turns off load-more,
     * replacing the true set in afterViewCreated.
     */
    private void initData(){

        Bundle parameters = new Bundle();
        parameters.putString("classId",mCategoryId);
        parameters.putString("order", "2");
        mNewTopicList = TopicDataCenter.getInstance().getHotTopicList(getContext(), parameters);
        Collections.sort(mNewTopicList,new TopicComparator());
        newTopicAdapter.setData(mNewTopicList);
        newTopicAdapter.notifyDataSetChanged();

        pullToRefreshListView.setHasMoreData(false);

    }

    /**
     * Runs when a GetCategoryTopicEvent arrives. It ends both the pull-down and pull-up refresh
     * indicators before reloading the data.
     */
    public void onEventMainThread(GetCategoryTopicEvent event) {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        // Stores the current time in milliseconds under the category id with 2 appended, so id
        // "12" writes key "122".
        long hotTopicTime = new Date().getTime();
        AppSPrefs.putLong(mCategoryId + 2, hotTopicTime);

        Bundle parameters = new Bundle();
        parameters.putString("classId", mCategoryId);
        parameters.putString("order", "2");

        List<TopicInfoMgr.TopicInfo> topicList = TopicDataCenter.getInstance().getHotTopicList(getContext(), parameters);
        // In both cases the list is replaced with the fresh one. On later pages, position first
        // records the old size: with 20 rows before page 2 loads, the list scrolls to row 20, the
        // first row past the old end. On page 1, position keeps its previous value, which is 0 at
        // first.
        if (page == 1) {
            mNewTopicList = topicList;
        } else {
            position = mNewTopicList.size();
            mNewTopicList = topicList;
        }
        Collections.sort(mNewTopicList, new TopicComparator());
        newTopicAdapter.setData(mNewTopicList);
        pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
        newTopicAdapter.notifyDataSetChanged();
        // hasMore decides whether load-more stays enabled after this refresh.
        pullToRefreshListView.setHasMoreData(hasMore);
    }

    final void requestTopicList(String categoryId, String order, String page) {
        // page is passed before order, matching the argument order of getTopics, and the observer
        // also receives page.
        TopicIntentMgr.getTopics(getContext(), categoryId, page, order, new NewTopicListObserver(this,page));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback type for a host that handles clicks on the new-topic fragment.
     */
    public interface OnClickFragmentListener {
        void onClickNewTopicFragment();


    }

}

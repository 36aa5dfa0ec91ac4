/*
 * Shows a paged list of hot or latest topics. It first posts the stored list as message 1 to its
 * SmartHandler, then shows the refresh indicator and requests page 1. Network answers arrive
 * through onEventMainThread and are posted as the same message, so one handler listener fills the
 * adapter from both sources. The scroll and refresh listeners receive the activity and use its
 * package-private page, hasMore and load methods.
 */
package com.dordeno.camdy.page.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.event.GetTopicListEvent;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.ui.pulltorefresh.PullToRefreshHeadView;
import com.dordeno.camdy.ui.pulltorefresh.RefreshLoadView;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Full list of the hot topics ("intent_extra_key_order_type" 1) or of the latest ones (2), page
 * by page. Message 1 of mHandler (HotNewTopicListHandler) carries a loaded list.
 */
public class HotNewTopicListActivity extends BaseActivity {

    /**
     * A value of 1 means hot topics; any other value is treated as the latest list.
     */
    int sortType;
    int page = 1;
    boolean hasMore = false;
    /**
     * This raw list doubles as the empty list posted when nothing is stored.
     */
    List dataList = new ArrayList<TopicInfoMgr.TopicInfo>();
    TopicCategoryDetailListAdapter adapter;
    RecyclerView recyclerView;
    PullToRefreshHeadView refreshLayout;
    private SmartHandler mHandler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hot_new_topic_list;
    }

    @Override
    protected void afterViewCreated() {
        // When the extra is missing, the screen shows hot topics.
        sortType = getIntent().getIntExtra("intent_extra_key_order_type", 1);
        mHandler = new SmartHandler();
        mHandler.setListener(new HotNewTopicListHandler(this));

        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new HotNewTopicBackListener(this));
        toolbar.setTitle(sortType == 1 ? R.string.camdy_str_hot_topic : R.string.camdy_str_new_topic_update);

        MSize thumbSize = new MSize();
        // The thumbnail width is a third of the screen width less 26 dp, and the height is 1.5
        // times the width.
        thumbSize.width = (Constants.mScreenSize.width - ComUtil.dpToPixel(this, 26)) / 3;
        thumbSize.height = thumbSize.width * 3 / 2;
        adapter = new TopicCategoryDetailListAdapter(thumbSize, sortType);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HotNewTopicScrollListener(this));

        refreshLayout = (PullToRefreshHeadView) findViewById(R.id.pull_to_refresh_headview);
        refreshLayout.setRefreshView(new RefreshLoadView(this));
        refreshLayout.setOnRefreshListener(new HotNewTopicRefreshListener(this));

        // The stored list shows at once, then the first page is asked again.
        List storedList = TopicDataCenter.getInstance().getDataList(this,
                sortType == 1 ? TopicDataCenter.TYPE_HOTTEST_TOPIC : TopicDataCenter.TYPE_LASTEST_TOPIC, null);
        // Message 1 carries the stored list, or the empty dataList when nothing is stored, so the
        // handler never gets null from here.
        mHandler.sendMessage(mHandler.obtainMessage(1, storedList != null ? storedList : dataList));
        // The refresh indicator stays on while the first page is being requested.
        refreshLayout.setRefreshing(true);
        if (sortType == 1) {
            loadHotTopics(page);
        } else {
            loadLatestTopics(page);
        }
    }

    final void loadHotTopics(int pageNo) {
        // The page number is sent as a string, such as "1" for the first page.
        TopicIntentMgr.getHotTopic(this, String.valueOf(pageNo), new HotTopicListObserver(this));
    }

    final void loadLatestTopics(int pageNo) {
        TopicIntentMgr.getNewTopic(this, String.valueOf(pageNo), new LatestTopicListObserver(this));
    }

    /**
     * The answer of either list request, with the stored list.
     */
    public void onEventMainThread(GetTopicListEvent event) {
        // A null topic list becomes an empty one before it is posted.
        List topics = event.topicInfos != null ? event.topicInfos : new ArrayList<TopicInfoMgr.TopicInfo>();
        mHandler.sendMessage(mHandler.obtainMessage(1, topics));
    }

    @Override
    protected void onDestroy() {
        // The handler is uninitialised before super, so late answers are not delivered to a
        // destroyed screen.
        mHandler.uninit();
        super.onDestroy();
    }
}

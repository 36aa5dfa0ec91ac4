/*
 * Builds the topic search screen from a header, a history list, a result list and a retry button.
 * Each of these hands its events to a helper object that is given the activity. The helpers and
 * the SmartHandler listener share the paging state in the package-private fields. searchTopic
 * sends the request with a new TopicSocialObserver bound to the keyword.
 */
package com.dordeno.camdy.page.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditor.util.Constants;

/**
 * Topic search: the search bar over the search history, which the results list replaces once a
 * search has answered. Messages of mHandler (TopicHandlerListener): 1 results ready, 2 history
 * changed.
 */
public class SearchTopicActivity extends BaseActivity {

    SearchActivityHeader searchHeader;
    RecyclerView historyListView;
    RecyclerView topicListView;
    SearchHistoryListAdapter historyListAdapter;
    SearchTopicListAdapter topicListAdapter;
    View retryButton;
    private View noResultView;

    SmartHandler mHandler;
    /**
     * The keyword starts empty and paging starts at page 1, with no further pages known.
     */
    String searchKeyword = "";
    int pageIndex = 1;
    boolean hasMore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_topic;
    }

    @Override
    protected void afterViewCreated() {
        mHandler = new SmartHandler();
        mHandler.setListener(new TopicHandlerListener(this));

        searchHeader = (SearchActivityHeader) findViewById(R.id.search_header);
        searchHeader.setListener(new TopicHeaderListener(this));

        historyListView = (RecyclerView) findViewById(R.id.history_list_view);
        historyListView.setLayoutManager(new LinearLayoutManager(this));
        historyListAdapter = new SearchHistoryListAdapter();
        historyListAdapter.setItemListener(new TopicHistoryListener(this));
        historyListView.setAdapter(historyListAdapter);

        // Three thumbnails share a row, at 2:3.
        MSize thumbSize = new MSize();
        // For example, with a 1080-pixel screen and 26 dp equal to 78 pixels at density 3, each
        // thumbnail is (1080 - 78) / 3 = 334 wide and 334 * 3 / 2 = 501 high.
        thumbSize.width = (Constants.mScreenSize.width - ComUtil.dpToPixel(this, 26)) / 3;
        thumbSize.height = thumbSize.width * 3 / 2;
        topicListView = (RecyclerView) findViewById(R.id.topic_list_view);
        topicListView.setLayoutManager(new LinearLayoutManager(this));
        topicListAdapter = new SearchTopicListAdapter(thumbSize);
        topicListView.setAdapter(topicListAdapter);
        topicListView.addOnScrollListener(new TopicScrollListener(this));

        noResultView = findViewById(R.id.no_result_layout);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new TopicClickListener(this));

        // Message 2 is sent at start, so the history is loaded before any search.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * TopicSocialObserver takes the answer for this keyword.
     */
    final void searchTopic(String keyword, String page) {
        // A null or empty keyword sends no request.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Each call makes a new observer holding its own keyword, so an answer stays tied to the
        // search that asked for it.
        TopicIntentMgr.searchTopic(this, keyword, page, null, new TopicSocialObserver(this, keyword));
    }

    final void showNoResultView(boolean show) {
        noResultView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The handler is uninitialised before super, so no message reaches the activity after
        // destroy.
        mHandler.uninit();
        super.onDestroy();
    }
}

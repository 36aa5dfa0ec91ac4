/*
 * Screen listing the participants of one topic, identified by a topic id read from the launching
 * intent. It first shows the participant list cached by UserInfoMgr, then triggers a pull refresh
 * when the stored last load time and a two-hour window call for it. Results arrive as a
 * GetTopicParticipatorEvent; the list is then reread from UserInfoMgr, handed to the adapter and
 * scrolled. Tapping a row opens that user's profile screen. The remaining lifecycle overrides
 * report to a tracing library before calling super.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.GetTopicParticipatorEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@NBSInstrumented
public class TopicParticipatorListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, TraceFieldInterface {

    @Bind(R.id.list_view)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.tool_bar)
    ExToolbar mToolBar;

    private List<UserInfoMgr.UserInfo> userList = new ArrayList<UserInfoMgr.UserInfo>();

    private TopicParticipatorAdapter adapter;
    private String mTopicId;

    @Inject
    TopicPresenter topicPresenter;

    /**
     * page selects the scroll target in onEventMainThread: 1 scrolls to the top, and any other
     * value scrolls to the first row after the old list.
     */
    int page = 1;
    int position = 0;
    boolean hasMore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pull_to_refresh_list_view;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Injection runs before init so that topicPresenter is assigned before anything set up
        // there could reach requestParticipants.
        CDI.topic(this).inject(this);
        init();

    }

    private void init() {
        mToolBar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolBar.setNavigationOnClickListener(new TopicParticipatorBackListener(this));

        Intent intent = getIntent();
        mTopicId = intent.getStringExtra("intent_extra_key_topic_id");

        adapter = new TopicParticipatorAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // The adapter starts on the empty list, and initData replaces it with cached data right
        // after.
        adapter.setData(userList);
        adapter.notifyDataSetChanged();

        pullToRefreshListView.setScrollLoadEnabled(true);// 设置滚动加载
        // No more data is assumed until an event reports otherwise through hasMore.
        pullToRefreshListView.setHasMoreData(false);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView
                .setOnRefreshListener(new TopicParticipatorRefreshListener(this));


        initData();

        long lastLoad = AppSPrefs.getLong("topic_participator_load_time");
        // 7200000 ms is two hours. When refresh is true, a pull refresh starts after a 100 ms
        // delay. The stored time key is only read here.
        boolean refresh = DateUtil.compareTimeByNow(lastLoad, 7200000L);
        if (refresh) {
            pullToRefreshListView.doPullRefreshing(true, 100L);
        }
    }


    private void initData() {
        userList = UserInfoMgr.getInstance().getTopicUsersInfoList(this, mTopicId);
        adapter.setData(userList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread for each participator event. Both refresh indicators are stopped
     * first, so neither spinner stays on even when no data comes back.
     */
    public void onEventMainThread(GetTopicParticipatorEvent event) {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        hasMore = event.hasMore;
        pullToRefreshListView.setHasMoreData(hasMore);
        // The list comes from UserInfoMgr's store for this topic, not from the event itself.
        List<UserInfoMgr.UserInfo> dataList = UserInfoMgr.getInstance().getTopicUsersInfoList(this, mTopicId);

        // A null or empty result keeps the current list on screen.
        if (null != dataList && dataList.size() > 0) {
            if (page != 1) {
                // This is measured before userList is replaced, so it points at the first new row:
                // with 20 users shown and 40 loaded, the list scrolls to position 20.
                position = userList.size();
            } else {
                position = 0;
            }
            this.userList = dataList;
            adapter.setData(userList);
            adapter.notifyDataSetChanged();
            pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
        }
    }

    final void requestParticipants(final int pageNumber) {
        // A null or empty topic id makes this a no-op.
        if (!TextUtils.isEmpty(mTopicId)) {
            topicPresenter.requestAttendUsersInfo(mTopicId, pageNumber);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The item comes from the list view's own adapter, so position is interpreted as that
        // adapter sees it.
        UserInfoMgr.UserInfo userInfo = (UserInfoMgr.UserInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, OthersActivity.class);
        // The numeric user id is passed as a String extra.
        intent.putExtra("intent_extra_key_user_id", String.valueOf(userInfo.userId));
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }


}

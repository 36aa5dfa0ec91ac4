/*
 * Shows official messages in a pull-to-refresh list, with the newest publish time first. initView
 * wires up the toolbar, the adapter and OfficialMsgRefreshListener. The listener sets page and
 * position and calls fetchOfficialMsg, and each page of results arrives through onEventMainThread.
 * Page 1 replaces the list, later pages append to it, and the whole list is sorted again before
 * the adapter is told to redraw.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.GetOfficialMsgEvent;
import com.dordeno.camdy.data.friend.OfficialMsg;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * OfficialMsgListActivity
 *
 * @description 官方消息列表
 */

@NBSInstrumented
public class OfficialMsgListActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.pull_to_refresh_list_view)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.text_view_title)
    TextView title;
    @Bind(R.id.tool_bar)
    ExToolbar mToolbar;
    @Inject
    FriendPresenter friendPresenter;

    private Context mContext;
    List<OfficialMsg> officialMsgList = new ArrayList<>();
    private OfficialMsgAdapter officialMsgAdapter;
    boolean hasMore = true;
    /**
     * 1 means the next result replaces the list; any higher value means the result is appended.
     */
    int page = 1;
    /**
     * Index of the first appended row, which the list scrolls to when a later page arrives;
     * pull-down resets it to 0.
     */
    int position = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_recycle_with_toolbar;
    }

    @Override
    protected void afterViewCreated() {
        // Injection runs before initView, so friendPresenter is already set before any view work.
        CDI.person(this).inject(this);
        mContext = this;
        initView();
    }

    private void initView() {
        title.setText(R.string.camdy_official_message);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new OfficialMsgBackClickListener(this));
        officialMsgAdapter = new OfficialMsgAdapter(this);
        officialMsgAdapter.setData(officialMsgList);
        pullToRefreshListView.getRefreshableView().setAdapter(officialMsgAdapter);
        pullToRefreshListView.setOnRefreshListener(new OfficialMsgRefreshListener(this));
        // Asks the widget to begin a pull-down refresh as soon as the page is set up.
        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    public void onEventMainThread(GetOfficialMsgEvent event) {
        // Both refresh states are closed first, so whichever refresh is running ends even when the
        // result is empty.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        hasMore = event.hasMore;
        // An empty or missing page leaves the list, position and adapter unchanged.
        if (event.officialMsgList == null || event.officialMsgList.isEmpty()) {
            return;
        }
        if (page == 1) {
            officialMsgList = event.officialMsgList;
        } else {
            // Example: with 20 rows shown and 10 arriving, position becomes 20, the list grows to
            // 30 and the view scrolls to row 20.
            position = officialMsgList.size();
            officialMsgList.addAll(officialMsgList.size(), event.officialMsgList);
        }
        // Sorting after an append can move new rows among older ones, so position marks where the
        // old list ended, not necessarily where the new rows landed.
        Collections.sort(officialMsgList, new OfficialMsgComparator());

        officialMsgAdapter.setData(officialMsgList);
        pullToRefreshListView.getRefreshableView().smoothScrollToPosition(position);
        officialMsgAdapter.notifyDataSetChanged();
        pullToRefreshListView.setHasMoreData(event.hasMore);
    }

    /**
     * Orders by publish time, larger first: times 100, 300, 200 sort as 300, 200, 100. Equal times
     * compare as 0, and Collections.sort keeps such items in their existing order.
     */
    public class OfficialMsgComparator implements Comparator<OfficialMsg> {
        @Override
        public int compare(OfficialMsg o1, OfficialMsg o2) {
            if (o1.getPublishTime() > o2.getPublishTime()) {
                return -1;
            } else if (o1.getPublishTime() < o2.getPublishTime()) {
                return 1;
            }
            return 0;

        }
    }

    final void fetchOfficialMsg(String minId) {
        // minId is null for a fresh load, or the last row's id when fetching the next page.
        FriendIntentMgr.getOfficialMsg(this, minId, new OfficialMsgNotifyObserver(this));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState){
        // Each lifecycle override reports the class's simple name to the tracing engine or the
        // state monitor before calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume(){
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}

/*
 * Lists the friend requests sent to this account in a vertical RecyclerView. The requests stored
 * last time are shown at once, and then a fresh list is requested. Messages on mHandler drive
 * later updates. MSG_LOAD_LIST rereads the stored requests into the adapter. MSG_REQUEST_PASSED
 * turns a request's button into its passed state and fetches the list again. The start, stop,
 * post-create and post-resume callbacks report to the tracing agent before calling super.
 */
package com.dordeno.camdy.page.personal.friend;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * NewFriendRequestActivity
 *
 * @description 新的朋友: the friend requests to this account. A request is accepted with its button;
 * sliding its row shows the ignore (or, once handled, delete) button.
 */
@NBSInstrumented
public class NewFriendRequestActivity extends BaseActivity implements SmartHandler.SmartHandleListener,
        TraceFieldInterface {

    /** The request list was fetched and stored. */
    private static final int MSG_LOAD_LIST = 1;
    /** A request was accepted; obj: its accept button. */
    private static final int MSG_REQUEST_PASSED = 2;

    /**
     * Created and given this activity as listener in afterViewCreated; onDestroy calls uninit on
     * it.
     */
    SmartHandler mHandler;
    /**
     * Built in afterViewCreated, so handleMessage relies on no message arriving before the view is
     * created.
     */
    private SlideItemAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_friend_request;
    }

    @Override
    protected void afterViewCreated() {
        mHandler = new SmartHandler();
        // Without this listener, messages posted to mHandler would never reach handleMessage.
        mHandler.setListener(this);

        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new NewFriendFinishClickListener(this));
        ((TextView) findViewById(R.id.text_view_title)).setText(R.string.camdy_str_new_friend_title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Draws a divider between rows in the friends_divider colour.
        recyclerView.addItemDecoration(new LinearItemDecoration(ContextCompat.getColor(this, R.color.friends_divider)));
        adapter = new SlideItemAdapter(this);
        // Item clicks and the accept and ignore buttons go through this listener, which holds this
        // activity.
        adapter.setOnNewFriendItemClickListener(new NewFriendItemClickListener(this));
        // The requests stored last time show until the fresh list comes.
        adapter.setDataList(FriendDataCenter.getInstance().getNewFriendMessages(this));
        recyclerView.setAdapter(adapter);

        // Runs after setAdapter, so the fresh list replaces rows that are already on screen.
        refreshNewFriendList();
    }

    final void refreshNewFriendList() {
        // The observer holds this activity, and the request is sent with a null argument and
        // "100".
        FriendIntentMgr.requestList(this, null, "100", new NewFriendRefreshObserver2(this));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                adapter.setDataList(FriendDataCenter.getInstance().getNewFriendMessages(this));
                // Redraws every row, because the whole list may have changed.
                adapter.notifyDataSetChanged();
                break;
            case MSG_REQUEST_PASSED:
                // obj must be the clicked accept TextView, or this cast throws.
                TextView statusView = (TextView) msg.obj;
                statusView.setBackgroundResource(R.drawable.vs_btn_passed);
                statusView.setText(R.string.vs_str_com_add_friend_status_passed);
                // Disabled so a request that has already passed cannot be accepted twice.
                statusView.setEnabled(false);
                // The stored request takes its new state, and its row the delete button.
                refreshNewFriendList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy.
        mHandler.uninit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}

/*
 * Shows the current user's block list and lets the user unblock an entry after a long press.
 * afterViewCreated sets up the toolbar, the adapter and the SmartHandler, then requests the list
 * through FriendIntentMgr. List changes are applied in handleMessage, where MSG_LOAD_LIST rereads
 * the list from FriendDataCenter and MSG_REMOVE_ITEM drops one entry. The lifecycle overrides
 * report to the NBS monitoring agent before calling super.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.pullrefresh.PullToRefreshListView;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽列表
 *
 */


@NBSInstrumented
public class BlockListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, SmartHandler.SmartHandleListener, TraceFieldInterface {

    @Bind(R.id.tool_bar)
    ExToolbar mToolbar;
    @Bind(R.id.text_view_title)
    TextView title;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.pull_to_refresh_list_view)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Read once in afterViewCreated and used as the user id for the block-list request.
     */
    private String studioUid;
    private BlockListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter before any load, so the list shows no rows until
     * the first MSG_LOAD_LIST replaces it.
     */
    private List<FriendDataCenter.BlockInfo> blockList = new ArrayList<>();

    private static final int MSG_LOAD_LIST = 1;
    private static final int MSG_REMOVE_ITEM = 2;

    SmartHandler mHandler;

    private Context context;

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_recycle_with_toolbar;
    }

    @Override
    protected void afterViewCreated() {
        CDI.person(this).inject(this);
        context = this;
        mHandler = new SmartHandler();
        mHandler.setListener(this);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new BlockListCloseListener(this));
        title.setText(R.string.vs_str_friend_contact_blocklist);

        studioUid = UserInfoMgr.getInstance().getStudioUID(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached to the inner list of the pull-to-refresh view, which is also
        // where long presses are caught; recyclerView only receives a layout manager here.
        adapter = new BlockListAdapter(this);
        adapter.setData(blockList);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        loadBlockList();
    }

    private void loadBlockList() {
        FriendIntentMgr.getBlockList(this, studioUid, new BlockListNotifyObserver(this));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                // The list object is replaced, not refilled, so from here on blockList is whatever
                // FriendDataCenter returns for this context.
                blockList = FriendDataCenter.getInstance().getBlockList(this);
                adapter.setData(blockList);
                adapter.notifyDataSetChanged();
                break;
            case MSG_REMOVE_ITEM:
                FriendDataCenter.BlockInfo info = (FriendDataCenter.BlockInfo) msg.obj;
                // remove(Object) drops the first element equal to info; if none matches, the list
                // is unchanged but the adapter is still refreshed.
                blockList.remove(info);
                adapter.setData(blockList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // parent and position go to the confirm callback, which runs only on the positive button;
        // the cancel callback gets just the activity.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_unblock_tips)
                .positiveText(getResources().getString(R.string.camdy_str_ok))
                .negativeText(getResources().getString(R.string.camdy_str_cancel))
                .onPositive(new BlockListConfirmCallback(this, parent, position))
                .onNegative(new BlockListDismissCallback(this))
                .show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    final void unblockFriend(FriendDataCenter.BlockInfo info) {

        // An entry without a user id cannot be sent, so the user gets an operation-failed toast
        // and no request is made.
        if (TextUtils.isEmpty(info.userId)) {
            ToastUtils.show(this, R.string.camdy_str_operation_failed, Toast.LENGTH_SHORT);
        } else {
            // The observer is given both the activity and info, the entry this request is about.
            FriendIntentMgr.blockFriend(this, info.userId, "1", new BlockListUnblockObserver(this, info));
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the NBS agent under the activity's simple
        // class name before calling super.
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

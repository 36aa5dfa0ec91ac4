/*
 * Lists the user's chat conversations below a header row for official messages. refresh rebuilds
 * the list from IMClient on every resume and on new-message or connected IM events, sorts it with
 * ConversationTimeComparator, and tells the adapter, which draws that same list. The IM and
 * contact listeners are added in afterViewCreated and removed in onDestroy. The header takes list
 * position 0, so a tapped conversation is found at position minus one. The lifecycle overrides
 * also report to the NBS trace agent before calling super.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.chat.ChatActivity;
import com.dordeno.camdy.page.chat.ContactInfoMgr;
import com.dordeno.camdy.page.chat.IMContactMgr;
import com.dordeno.camdy.page.chat.OfficalMessageItemView;
import com.dordeno.camdy.page.chat.OnAvatarClickListener;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMListener;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MessageActivity
 *
 * @description 消息列表: the official messages at row 0, then the IM conversations, the latest first.
 * A tap opens one, a long press deletes it.
 */
@NBSInstrumented
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnAvatarClickListener, TraceFieldInterface {

    private ListView listView;
    private OfficalMessageItemView officialItemView;
    /**
     * The adapter's own list: refresh fills it anew.
     */
    private final List<IMConversationInfo> conversations = new ArrayList<>();
    private ChatAllHistoryAdapter adapter;
    /**
     * Both listeners are kept as fields so that onDestroy can unregister the same instances.
     */
    private final IMListener imListener = new IMNotifyListener(this);
    private final IMContactMgr.ChatContactUpdateListener contactUpdateListener = new ChatContactUpdateHandler(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void afterViewCreated() {
        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new MessageFinishClickListener(this));
        ((TextView) findViewById(R.id.text_view_title)).setText(R.string.camdy_str_message_title);

        listView = (ListView) findViewById(R.id.list_view_conversation);
        officialItemView = new OfficalMessageItemView(this);
        officialItemView.init();
        // The header must be added before setAdapter on older Android versions; it takes position
        // 0 and moves every conversation down by one.
        listView.addHeaderView(officialItemView);
        // The adapter is given the conversations list itself, so after each change
        // notifyDataSetChanged is enough to redraw.
        adapter = new ChatAllHistoryAdapter(this, null, R.layout.im_chat_history_item_layout, conversations);
        adapter.setAvatarOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ConversationLongClickListener(this));

        IMClient.registerListener(imListener);
        IMContactMgr.getInstance().addChatContactUpdateListener(contactUpdateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume brings the list up to date after returning from a chat.
        refresh();
    }

    /**
     * Conversations without messages are left out. Partners with no cached profile have it fetched.
     */
    final void refresh() {
        // The list is cleared first so that the refill does not add duplicates.
        conversations.clear();
        List<IMConversationInfo> all = IMClient.getConversationInfos();
        if (all != null) {
            for (IMConversationInfo conversation : all) {
                if (conversation.getMessageCount() > 0) {
                    conversations.add(conversation);
                    ContactInfoMgr.getInstance().addContactInfo(this, conversation.getUserName());
                }
            }
        }
        // The list is sorted only after the filter, so only conversations with messages are
        // ordered.
        Collections.sort(conversations, new ConversationTimeComparator(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes an index into conversations, not a ListView position, which is one higher; an index
     * out of range is ignored.
     */
    final void removeConversation(int index) {
        if (index < 0 || index >= conversations.size()) {
            return;
        }
        IMConversationInfo conversation = conversations.remove(index);
        // The row leaves the shown list first, and then the conversation is deleted from the IM
        // client by the partner's user name.
        IMClient.delConversation(conversation.getUserName());
        adapter.notifyDataSetChanged();
    }

    final void handleImNotify(int type, int arg1, int arg2, Object data) {
        // Other event types, and the arguments, are ignored.
        if (type == IMListener.EVENT_NEW_MESSAGE || type == IMListener.EVENT_CONNECTED) {
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace enter and exit calls wrap the whole click handler.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (position == 0) {
            officialItemView.clearNewMsgCount();
            startActivity(new Intent(this, OfficialMsgListActivity.class));
        } else if (position - 1 < conversations.size()) {
            String uid = conversations.get(position - 1).getUserName();
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("chatType", 1);
            intent.putExtra("userId", uid);
            intent.putExtra("userName", getNickname(uid));
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * As the list row shows it: the cached profile's, else the friend entry's, else the account.
     */
    private String getNickname(String uid) {
        UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(this, uid);
        if (userInfo != null) {
            // A cached profile wins, even if its nickname is empty.
            return userInfo.nickName;
        }
        FriendDataCenter.FriendInfo friend = FriendDataCenter.getInstance().getFriend(this, uid);
        // With neither record, the bare user id is shown.
        return friend != null ? friend.nickName : uid;
    }

    @Override
    public void onAvatarClick(String uid) {
        Intent intent = new Intent(this, OthersActivity.class);
        intent.putExtra("intent_extra_key_user_id", uid);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in afterViewCreated, so IM events no longer call into a
        // destroyed screen.
        IMClient.unregisterListener(imListener);
        IMContactMgr.getInstance().removeChatContactUpdateListener(contactUpdateListener);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace agent is told before super runs.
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
        // onStart and onStop tell the NBS state monitor that this activity started or stopped, by
        // its simple class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}

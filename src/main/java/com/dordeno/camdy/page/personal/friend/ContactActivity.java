/*
 * Shows the user's friends in a list sorted by the first letter of each nickname's pinyin, with a
 * letter bar beside it. In its default mode it also puts an add-friend row and a block-list row at
 * the top. An intent extra switches it to single-select mode, which drops those two rows and the
 * toolbar menu and keeps a share extension from the intent. Setup in afterViewCreated builds the
 * views and adapter, requests the friend list and, for registered accounts, the new friend-request
 * count. List rebuilds are queued as MSG_REFRESH_LIST messages to a SmartHandler whose listener is
 * this activity, and onResume swaps in a fresh add row when addItemDirty is set.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.App;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetFriendNewMsgCountEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.model.HXMsgExtension;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.friend.contact.CharacterParser;
import com.dordeno.camdy.page.personal.friend.contact.PinyinComparator;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.widget.BladeView;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SmartHandleListener so the handler created in initViews delivers its messages to
 * handleMessage.
 */
@NBSInstrumented
public class ContactActivity extends BaseActivity implements SmartHandler.SmartHandleListener,TraceFieldInterface {

    /**
     * Codes for handleMessage: the first rebuilds the list and the adapter, the second opens
     * VideoShowActivity.
     */
    private static final int MSG_REFRESH_LIST = 1;
    private static final int MSG_START_VIDEO_SHOW = 2;

    @Bind(R.id.toolbar_friend)
    ExToolbar mToolbar;

    @Bind(R.id.pinnedhead_view)
    ListView mListView;

    @Bind(R.id.mLetterListView)
    BladeView mLetterListView;

    /**
     * Set from the "contact_select_single" extra in afterViewCreated and read when building the
     * menu, the adapter and the special rows, so it must not change after setup.
     */
    boolean singleSelect = false;
    /**
     * When set, the next onResume rebuilds row 0 and clears the flag again.
     */
    boolean addItemDirty = false;
    HXMsgExtension shareExtension;
    /**
     * Current rows, the same list object the adapter holds; in default mode index 0 is the add row
     * and index 1 the block-list row, ahead of the sorted friends.
     */
    List<FriendDataCenter.FriendInfo> mList = new ArrayList<>();

    SmartHandler mHandler;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ContactAdapter adapter;
    /**
     * Holds this activity, set in afterViewCreated and used to start VideoShowActivity.
     */
    Context mContext;
    PopupWindow popupWindow;
    FriendDataCenter.FriendInfo friendInfo;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                // Each refresh starts from the list FriendDataCenter returns; assignSortLetters
                // then replaces mList with a new list of the same items, and that new list is what
                // gets sorted.
                mList = FriendDataCenter.getInstance().getFriendList(this);
                assignSortLetters(mList);
                // 根据a-z进行排序源数据
                Collections.sort(mList, pinyinComparator);

                // Sorting happens before the special rows go in, so they stay at positions 0 and
                // 1, which ContactAdapter draws as fixed rows and skips in section lookups.
                if(!singleSelect){
                    String defaultTitle = getResources().getString(R.string.vs_str_friend_contact_add);
                    // addSpecialFriendInfo gets 1L for the add row and 2L for the block-list row;
                    // only the add row carries a badge count, read from the "friendRequestCnt"
                    // preference.
                    FriendDataCenter.FriendInfo addInfo = FriendDataCenter.getInstance().addSpecialFriendInfo(1L, defaultTitle);
                    int cnt = AppSPrefs.getInt("friendRequestCnt");
                    addInfo.setShowNewMsgFlag(cnt);
                    mList.add(0, addInfo);

                    String defaultBlockListTitle = getResources().getString(R.string.vs_str_friend_contact_blocklist);
                    FriendDataCenter.FriendInfo blockListInfo = FriendDataCenter.getInstance().addSpecialFriendInfo(2L,defaultBlockListTitle);
                    mList.add(1,blockListInfo);
                }

                // The adapter keeps a reference to mList, so notifyDataSetChanged is what makes
                // the ListView read the new rows.
                adapter.setInfoList(mList);
                adapter.notifyDataSetChanged();
                break;
            case MSG_START_VIDEO_SHOW:
                Intent exchangeIntent = new Intent(mContext, VideoShowActivity.class);
                exchangeIntent.putExtra("intent_extra_key_video_flag", 4100);
                mContext.startActivity(exchangeIntent);
                break;
        }
    }

    /**
     * One listener serves both popup menu entries; ContactMenuClickListener gets this activity.
     */
    private View.OnClickListener menuClickListener = new ContactMenuClickListener(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void afterViewCreated() {
        CDI.person(this).inject(this);

        mContext = this;
        Intent intent = getIntent();
        // Without the extra, the full list with special rows is shown; the share extension is read
        // only in single-select mode.
        singleSelect = intent.getBooleanExtra("contact_select_single", false);
        if (singleSelect) {
            shareExtension = (HXMsgExtension) intent.getParcelableExtra("contact_share_extension");
        }

        // initViews needs singleSelect already set, because it picks the menu and the adapter mode
        // from it.
        initViews();
        requestFriendNewMsgCount();
    }

    private void initViews() {
        pinyinComparator = new PinyinComparator();
        mHandler = new SmartHandler();
        mHandler.setListener(this);

        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new FinishClickListener(this));

        if(!singleSelect) {
            mToolbar.inflateMenu(R.menu.menu_contact_friends);
            mToolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }

        mListView = (ListView) findViewById(R.id.pinnedhead_view);
        characterParser = CharacterParser.getInstance();

        // The adapter starts with no list, so getCount is 0 until the first rebuild sets one.
        adapter = new ContactAdapter(this, singleSelect);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new ContactItemClickListener(this));

        mLetterListView = (BladeView) findViewById(R.id.mLetterListView);
        // Letter bar taps go to BladeViewItemClickListener with this activity.
        mLetterListView.setOnItemClickListener(new BladeViewItemClickListener(this));

        // Rows are set only when the handler rebuilds the list, not by this call itself.
        loadFriendList();
    }

    final void showPopupMenu(View v) {
        // The popup is built on first use and reused after that; both entries share
        // menuClickListener.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.sam_chat_item_pop_menu, null);
            // 120dp wide and 50dp high; the last argument makes the popup focusable.
            popupWindow = new PopupWindow(contentView, ComUtil.dpToPixel(this, 120), ComUtil.dpToPixel(this, 50), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            TextView menuChat = (TextView) contentView.findViewById(R.id.menu_chat);
            TextView menuDetail = (TextView) contentView.findViewById(R.id.menu_detail);
            menuChat.setOnClickListener(menuClickListener);
            menuDetail.setOnClickListener(menuClickListener);
        }
        // The vertical offset puts the popup's bottom edge at the middle of the anchor row: for a
        // row whose top is at 800px, 100px high, where 50dp is 150px, y = 800 + 50 − 150 = 700,
        // and the 150px popup ends at 850.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int roomHeight = v.getHeight();
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] +
                roomHeight / 2 - ComUtil.dpToPixel(this, 50));
    }

    final void startChat(FriendDataCenter.FriendInfo friendInfo) {
        // A null friend does nothing; otherwise this activity is registered with IMLoginMgr before
        // the chat starts, and OpenChatLoginListener receives the activity and the friend.
        if (friendInfo != null) {
            IMLoginMgr.getInstance().setSpinnerActivity(this);
            IMLoginMgr.getInstance().startChating(String.valueOf(friendInfo.id), true, new OpenChatLoginListener(this, friendInfo));
        }
    }

    final void openProfile(FriendDataCenter.FriendInfo friendInfo) {
        if (friendInfo != null) {
            Intent intent = new Intent(this, OthersActivity.class);
            // Passes the friend id as a decimal string.
            intent.putExtra("intent_extra_key_user_id", String.valueOf(friendInfo.id));
            startActivity(intent);
        }
    }

    private void loadFriendList() {
        // Passes null and the string "100" to FriendIntentMgr; the result goes to
        // FriendRefreshObserver with this activity.
        FriendIntentMgr.getFriendList(this, null, "100", new FriendRefreshObserver(this));
    }

    final void openMoment() {
        // Logs the visit and shows a modal progress dialog before requesting the timeline;
        // FriendListResultObserver receives the result.
        UserBehaviorLog.onKVObject(this, "Enter_Friend_Moment", new HashMap<String, String>());
        DialogueUtils.showModalProgressDialogue(this, -1, null);
        FriendIntentMgr.getTimeLine(this, null, new FriendListResultObserver(this));
    }

    private void requestFriendNewMsgCount() {
        // Only registered accounts ask for the count; for others no request is sent.
        if (UserInfoMgr.getInstance().isAccountRegister(App.ctx())) {
            FriendIntentMgr.getFriendNewMsgCount(App.ctx(), new FriendMsgCountObserver(this));
        }
    }

    /**
     * Posting to the handler instead of rebuilding here keeps every rebuild on the handleMessage
     * path.
     */
    public void onEventMainThread(GetFriendNewMsgCountEvent event) {
        // The fresh request count is stored; the rebuilt list's add row shows it.
        mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    /**
     * Null or empty input returns without touching mList; otherwise each item gets a sort letter
     * and mList is replaced by a new list of the same items in the same order.
     */
    private void assignSortLetters(List<FriendDataCenter.FriendInfo> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        List<FriendDataCenter.FriendInfo> reData = new ArrayList<>();
        for (FriendDataCenter.FriendInfo item: data) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(item.nickName);
            // Takes the first pinyin character in upper case: a pinyin of "zhang" gives "Z", while
            // one starting with "3" gives "3", which the check below turns into "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.sortLetters = sortString.toUpperCase();
            } else {
                item.sortLetters = "#";
            }
            reData.add(item);
        }
        mList = reData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity, including onEventMainThread, once it is
        // destroyed.
        EventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after setup.
        refreshAddItem();
    }

    /**
     * Default mode only: assumes index 0 is the add row placed by the refresh handler, removes it
     * and inserts a new one with the current "friendRequestCnt", leaving the other rows as they
     * are.
     */
    private void refreshAddItem() {
        if (!singleSelect) {
            if(addItemDirty) {
                addItemDirty = false;
                mList.remove(0);

                String defaultTitle = getResources().getString(R.string.vs_str_friend_contact_add);
                FriendDataCenter.FriendInfo addInfo = FriendDataCenter.getInstance().addSpecialFriendInfo(1L, defaultTitle);
                int cnt = AppSPrefs.getInt("friendRequestCnt");
                addInfo.setShowNewMsgFlag(cnt);
                mList.add(0, addInfo);

                adapter.setInfoList(mList);
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the event to the tracing agent with the activity's simple class name before
        // calling super; onPostResume, onStart and onStop follow the same pattern.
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

/*
 * Runs a one-to-one chat screen. afterViewCreated resolves the IM conversation for the contact and
 * wires the message list, input, emoji panel and toolbar menu. It then registers the IM, contact
 * and layout listeners and asks the friend service for the relation. Listener classes ask for UI
 * changes by sending MSG_* codes through the SmartHandler, and handleMessage switches between
 * keyboard and emoji panel and decides whether input is allowed. Sending, new incoming messages
 * and a forwarded share all end in refreshMessages. onDestroy removes the registrations only when
 * a conversation was found, matching the early return in setup.
 */
package com.dordeno.camdy.page.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.model.HXMsgExtension;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.ui.CustomRelativeLayout;
import com.dordeno.jallarix.common.ui.widgets.emoji.Emojicon;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconEditText;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconGridFragment;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconsFragment;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMListener;
import com.dordeno.jallarix.im.IMMessage;
import com.dordeno.jallarix.im.IMMessageBody;
import com.dordeno.socialframework.commonservice.user.UserServiceDef;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.socialframework.productservice.friend.FriendServiceDef;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

/**
 * One-to-one chat with the account in the "userId" extra ("userName": the title until its profile
 * is known): text and emoji through the IM client, and the friend actions of the more menu (add,
 * delete, block, report) through the friend service. Whether a stranger may write here follows the
 * relation the server tells. A share picked for this friend ("contact_share_extension") is sent
 * as a text of its title and link.
 */
@NBSInstrumented
public class ChatActivity extends BaseActivity implements SmartHandler.SmartHandleListener, View.OnClickListener,
        OnAvatarClickListener, OnImClickListener, OnImLongClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        TraceFieldInterface {

    /**
     * Log tag.
     */
    static final String TAG = "ChatActivity";

    /** Show the soft keyboard for the input. */
    private static final int MSG_SHOW_KEYBOARD = 101;
    /** Hide the keyboard and the emoji panel. */
    private static final int MSG_HIDE_INPUT_PANELS = 102;
    /** Show the emoji panel, once the keyboard is down. */
    private static final int MSG_SHOW_EXPRESSION = 104;
    /** The keyboard is up or coming: hide the emoji panel. */
    private static final int MSG_HIDE_EXPRESSION = 105;
    /** The friend was deleted: ask for the relation again. */
    private static final int MSG_FRIEND_DELETED = 106;
    /** The relation came; obj: whether the two are friends. */
    private static final int MSG_RELATION = 107;

    /**
     * The activity itself, kept for code that needs a Context.
     */
    Context mContext;
    /**
     * One handler under both names.
     */
    SmartHandler handler;
    SmartHandler mHandler;

    String contactId;
    ChatMessageAdapter adapter;
    TextView titleView;
    View bottomLayout;
    ImageView expressionButton;
    View expressionLayout;
    EmojiconEditText inputEditText;
    Button sendButton;
    PopupWindow popupMenu;

    /**
     * UserServiceDef.FRIEND_RELATION_*; a stranger until the server tells.
     */
    int relation = UserServiceDef.FRIEND_RELATION_STRANGER;
    /**
     * A UserServiceDef.FRIEND_MSG_SETTING_* value read by MSG_RELATION; it stays 0 until assigned.
     */
    int friendMsgSetting;
    /**
     * Compared with FRIEND_ADD_SETTING_NOT_ALLOW in addFriend; it stays 0 until assigned.
     */
    int friendAddSetting;
    boolean noRelation;

    private ExToolbar toolbar;
    private ListView listView;
    private IMConversationInfo conversation;
    /**
     * The listeners are made once per activity so that onDestroy can remove the same instances it
     * registered.
     */
    private final IMListener imListener = new ChatNotifyListener(this);
    private final IMContactMgr.ChatContactUpdateListener contactUpdateListener = new ContactUpdateListener(this);
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void afterViewCreated() {
        mContext = this;
        // The handler is created before the conversation check, so onDestroy can call uninit even
        // after the early finish.
        handler = new SmartHandler();
        handler.setListener(this);
        mHandler = handler;

        contactId = getIntent().getStringExtra("userId");
        // An empty or missing userId skips the IM lookup and leads to the same failure path as an
        // unknown conversation.
        conversation = TextUtils.isEmpty(contactId) ? null : IMClient.getConversation(contactId);
        if (conversation == null) {
            // No IM session (or no one to talk to): there is nothing to show.
            ToastUtils.show(this, R.string.camdy_str_operation_failed, Toast.LENGTH_SHORT);
            finish();
            // Returning before any view or listener is set up is why onDestroy checks conversation
            // before unregistering.
            return;
        }

        toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.inflateMenu(R.menu.menu_chat);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuClickListener(this));
        titleView = (TextView) findViewById(R.id.text_view_title);
        titleView.setText(getIntent().getStringExtra("userName"));

        adapter = new ChatMessageAdapter(this, conversation);
        adapter.setOnAvatarClickListener(this);
        adapter.setOnImClickListener(this);
        adapter.setOnImLongClickListener(this);
        listView = (ListView) findViewById(R.id.chat_list_view);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ChatTouchListener(this));

        bottomLayout = findViewById(R.id.chat_bottom_layout);
        expressionLayout = findViewById(R.id.chat_expression_layout);
        expressionButton = (ImageView) findViewById(R.id.chat_expression_button);
        expressionButton.setOnClickListener(new ExpressionButtonClickListener(this));
        inputEditText = (EmojiconEditText) findViewById(R.id.chat_input_edit);
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        inputEditText.setOnClickListener(new MessageCommandClickListener(this));
        sendButton = (Button) findViewById(R.id.chat_send_button);
        // Starts off because the input starts empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        ((CustomRelativeLayout) findViewById(R.id.chat_root)).setOnKeyboardStateChangedListener(
                new KeyboardStateListener(this));
        // Added to the decor view's observer and removed from the same observer in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chat_expression_layout, EmojiconsFragment.newInstance(false))
                .commit();

        IMClient.registerListener(imListener);
        IMContactMgr.getInstance().addChatContactUpdateListener(contactUpdateListener);
        // The relation reply comes asynchronously; until then relation stays stranger and the
        // input stays as the layout made it.
        FriendIntentMgr.getFriendRelation(this, contactId, new ChatObserver(this));
        HXMsgExtension share = (HXMsgExtension) getIntent().getParcelableExtra("contact_share_extension");
        if (share != null) {
            // Sent once: a screen made again from this intent finds no share left.
            getIntent().removeExtra("contact_share_extension");
            // The text is the title, a space and the link, e.g. title "Sunset" with url "u" sends
            // "Sunset u".
            conversation.sendText(share.title + " " + share.url, new ChatIMCallback(this));
        }
        // Runs after any share is sent so the list already includes it and the unread count is
        // cleared on entry.
        refreshMessages();
    }

    @Override
    public void handleMessage(Message msg) {
        // Fetched for each message, although only the keyboard cases use it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (msg.what) {
            case MSG_SHOW_KEYBOARD:
                inputEditText.requestFocus();
                imm.showSoftInput(inputEditText, 0);
                break;
            case MSG_HIDE_INPUT_PANELS:
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                hideExpression();
                break;
            case MSG_SHOW_EXPRESSION:
                // The button now shows the keyboard icon, since a second tap should bring the
                // keyboard back; hideExpression restores the expression icon.
                expressionButton.setImageResource(R.drawable.vivasam_currency_button_keyboard);
                expressionLayout.setVisibility(View.VISIBLE);
                scrollToLast();
                break;
            case MSG_HIDE_EXPRESSION:
                hideExpression();
                scrollToLast();
                break;
            case MSG_FRIEND_DELETED:
                // Deleting changes the relation, so it is fetched again rather than assumed.
                FriendIntentMgr.getFriendRelation(this, contactId, new ChatObserver(this));
                break;
            case MSG_RELATION:
                // obj must be a non-null Boolean, since it is unboxed here.
                boolean isFriend = (Boolean) msg.obj;
                // A stranger may not write to one who takes messages from friends only.
                boolean canSend = isFriend || friendMsgSetting != UserServiceDef.FRIEND_MSG_SETTING_FRIEND;
                inputEditText.setEnabled(canSend);
                inputEditText.setHint(canSend ? R.string.camdy_str_chat_input_hint : R.string.camdy_str_chat_friends_only);
                break;
        }
    }

    private void hideExpression() {
        // Only acts when the panel is showing, so it can be called any number of times without
        // changing the icon.
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            expressionLayout.setVisibility(View.GONE);
            expressionButton.setImageResource(R.drawable.vivasam_currency_button_expression);
        }
    }

    private void scrollToLast() {
        // An empty list is skipped, since count - 1 would be -1.
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Shows the conversation anew and counts it read.
     */
    final void refreshMessages() {
        // The conversation is marked read before the list is redrawn, so each refresh also clears
        // the unread count.
        conversation.resetUnreadMessageCount();
        adapter.notifyDataSetChanged();
        scrollToLast();
    }

    final void handleNotify(int type, int arg1, int arg2, Object data) {
        // Only new-message events redraw the list; every other event type and the arguments are
        // ignored.
        if (type == IMListener.EVENT_NEW_MESSAGE) {
            refreshMessages();
        }
    }

    /**
     * The send button is off while the input is empty (InputTextWatcher).
     */
    @Override
    public void onClick(View v) {
        String content = inputEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The text is sent and the field cleared before refreshing, so the new message is listed
        // and the field is ready for the next one.
        conversation.sendText(content, new ChatIMCallback(this));
        inputEditText.setText("");
        refreshMessages();
    }

    final void showMoreMenu() {
        // The popup and its click wiring are built once and reused; only the add and delete
        // visibility changes between shows.
        if (popupMenu == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.chat_more_pop_menu, null);
            View.OnClickListener listener = new PopupMenuClickListener(this);
            contentView.findViewById(R.id.menu_add).setOnClickListener(listener);
            contentView.findViewById(R.id.menu_delete).setOnClickListener(listener);
            contentView.findViewById(R.id.menu_blacklist).setOnClickListener(listener);
            contentView.findViewById(R.id.menu_report).setOnClickListener(listener);
            popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // A friend can be deleted, anyone else asked to be one.
        boolean isFriend = relation == UserServiceDef.FRIEND_RELATION_FRIEND;
        View contentView = popupMenu.getContentView();
        contentView.findViewById(R.id.menu_add).setVisibility(isFriend ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.menu_delete).setVisibility(isFriend ? View.VISIBLE : View.GONE);
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        // y is the toolbar's top on screen plus its height, e.g. top 75 and height 168 put the
        // menu at 243, just under the toolbar at its end edge.
        popupMenu.showAtLocation(toolbar, Gravity.TOP | Gravity.END, 0, location[1] + toolbar.getHeight());
    }

    final void addFriend() {
        // Someone who allows no friend requests gets a toast and no dialog.
        if (friendAddSetting == UserServiceDef.FRIEND_ADD_SETTING_NOT_ALLOW) {
            ToastUtils.show(this, R.string.camdy_str_add_friend_not_allowed, Toast.LENGTH_SHORT);
            return;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.camdy_str_add_friend)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.camdy_str_add_friend_hint), "", new DialogInputCallback(this))
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new AddFriendDialogCallback(this))
                .onNegative(new CancelDialogCallback(this))
                .show();
    }

    final void deleteFriend() {
        new MaterialDialog.Builder(this)
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_delete_friend_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new ConfirmFirstCallback(this))
                .onNegative(new DismissDialogCallback(this))
                .show();
    }

    final void blockFriend() {
        new MaterialDialog.Builder(this)
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_block_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new ConfirmSecondCallback(this))
                .onNegative(new DismissDialogListener(this))
                .show();
    }

    final void reportUser() {
        new MaterialDialog.Builder(this)
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_report_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new ConfirmThirdCallback(this))
                .onNegative(new CancelDialogCallback(this))
                .show();
    }

    final void onConfirmFirst() {
        // Runs after the delete is confirmed; the result goes to DeleteFriendResultObserver.
        FriendIntentMgr.deleteFriend(this, contactId, new DeleteFriendResultObserver(this));
    }

    final void onConfirmSecond() {
        // Blocking uses the friend service's block operation for the same contact.
        FriendIntentMgr.blockFriend(this, contactId, FriendServiceDef.OPERATION_BLOCK, new BlockResultObserver(this));
    }

    final void onConfirmThird() {
        // The report is always sent with the OTHER reason and two empty strings.
        FriendIntentMgr.reportFriend(this, contactId, FriendServiceDef.REASON_OTHER, "", "",
                new ReportResultObserver(this));
    }

    @Override
    public void onAvatarClick(String uid) {
        // An avatar without a uid opens nothing.
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, OthersActivity.class);
            intent.putExtra("intent_extra_key_user_id", uid);
            startActivity(intent);
        }
    }

    @Override
    public void onImClick(int position, Map<String, String> params) {
        // Any tap on a message closes both the keyboard and the emoji panel.
        handler.sendEmptyMessage(MSG_HIDE_INPUT_PANELS);
    }

    /**
     * Copies the message's text.
     */
    @Override
    public void onImLongClick(int position, IMMessage message) {
        // Only the body's message entry is copied; a message without it leaves the clipboard alone
        // and shows no toast.
        Object text = message.getBody().get(IMMessageBody.KEY_BODY_MESSAGE);
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text.toString()));
            ToastUtils.show(this, R.string.camdy_str_copied, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // A down and an up event together act as one press of delete, removing one character or
        // emoji before the cursor.
        inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the cleanup below follows it.
        super.onDestroy();
        if (conversation != null) {
            IMClient.unregisterListener(imListener);
            IMContactMgr.getInstance().removeChatContactUpdateListener(contactUpdateListener);
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            if (popupMenu != null) {
                // Dismissed so the popup window does not outlive the activity.
                popupMenu.dismiss();
            }
        }
        handler.uninit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the class name to the monitoring agent before calling the
        // framework method.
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

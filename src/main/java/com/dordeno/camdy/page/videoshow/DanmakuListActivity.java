/*
 * Shows a video's barrages and lets the signed-in user write, answer, report, delete or ban from
 * them. Request replies reach DanmakuListHandler through mHandler, which is released in onDestroy.
 * A row tap stores the barrage in barrageInfo and fills the chooser. replay and the
 * handle…EditMode methods act on that stored barrage. replyTarget carries a reply started in
 * replay to the next sendBarrage, which clears it.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.camdy.widget.kpswitch.KPSwitchPanelLinearLayout;
import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;
import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.ui.widgets.emoji.Emojicon;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconEditText;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconGridFragment;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconsFragment;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentMgr;

import java.util.List;

/**
 * All barrages of one video ("intent_extra_key_video_id"), with a box to write one. A tap on a row
 * offers: reply, report the writer, delete (one's own barrage, or any on one's own video) and ban
 * the writer from one's own video.
 */
public class DanmakuListActivity extends BaseActivity implements DanmakuListAdapter.ItemListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Ids of the chooser's entries; setEditMode removes and re-adds entries by these ids.
     */
    private static final int MODE_REPLY = 0;
    private static final int MODE_REPORT = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_BAN = 3;
    /** The ban lengths offered, in days. */
    private static final int[] BAN_DAY_CHOICES = {1, 3, 7, 30};

    Context mContext;
    SmartHandler mHandler;
    String videoId;
    /**
     * onItemClick indexes this list with the adapter's position, so it has to be the list the
     * adapter shows.
     */
    List<BarrageDataCenter.BarrageInfo> barrageList;
    DanmakuListAdapter listAdapter;
    /** The signed-in user. */
    UserInfoMgr.UserInfo userInfo;
    /** The barrage last tapped, and the one whose writer is being banned. */
    BarrageDataCenter.BarrageInfo barrageInfo;
    BarrageDataCenter.BarrageInfo selectedUser;
    /** -1 until a ban length is picked. */
    int banDays = -1;

    View sendMsgLayout;
    EmojiconEditText mSendEdt;
    ImageView expressionIV;
    KPSwitchPanelLinearLayout mPanelRoot;
    private PopupChooserView editModeView;
    /** The barrage being answered; null for a new one. */
    private BarrageDataCenter.BarrageInfo replyTarget;

    @Override
    protected int getContentViewId() {
        return R.layout.sam_danmaku_list_activity;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        mContext = this;
        videoId = getIntent().getStringExtra("intent_extra_key_video_id");
        // When no profile is stored, a bare UserInfo holding only the uid is used, so userInfo is
        // never null and the ownership checks in onItemClick still compare ids.
        String uid = UserInfoMgr.getInstance().getStudioUID(this);
        userInfo = UserInfoMgr.getInstance().getUserInfo(this, uid);
        if (userInfo == null) {
            userInfo = new UserInfoMgr.UserInfo();
            userInfo.userId = uid;
        }
        mHandler = new SmartHandler();
        // The listener is set before requestBarrageList so the first reply finds it.
        mHandler.setListener(new DanmakuListHandler(this));

        findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
        ListView listView = (ListView) findViewById(R.id.list_view);
        listAdapter = new DanmakuListAdapter(this, this);
        listView.setAdapter(listAdapter);
        listView.setOnTouchListener(new PanelTouchListener(this));

        sendMsgLayout = findViewById(R.id.sendMsgLayout);
        mSendEdt = (EmojiconEditText) findViewById(R.id.send_edt);
        expressionIV = (ImageView) findViewById(R.id.btn_expression);
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        findViewById(R.id.plus_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBarrage();
            }
        });
        // Fills the emoji panel.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.panel_content, EmojiconsFragment.newInstance(false)).commit();
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardShowingListener(this));
        // Links the panel, the expression button and the edit box, so the panel and the keyboard
        // swap with each other.
        KPSwitchConflictUtil.attach(mPanelRoot, expressionIV, mSendEdt);
        expressionIV.setOnClickListener(new ExpressionToggleListener(this));

        editModeView = (PopupChooserView) findViewById(R.id.popup_edit_mode);
        editModeView.setOnEditModeClickListener(new EditModeClickListener(this));

        // The write box comes up once the list has been laid out.
        sendMsgLayout.post(new ShowSendLayoutRunnable2(this));
        requestBarrageList(videoId);
    }

    final void requestBarrageList(String id) {
        // The video id goes to the observer as well as to the request.
        BarrageIntentMgr.getAll(mContext, id, new BarrageSendObserver(this, id));
    }

    final void requestBanUser(String userId, int operation, String ttl) {
        // operation and ttl are passed on unchanged.
        UserIntentMgr.banUser(mContext, userId, operation, ttl, new BarrageRefreshObserver2(this));
    }

    /** Empty text sends nothing and asks for some. */
    private void sendBarrage() {
        if (!checkAccount()) {
            return;
        }
        // Trimmed, so text of only spaces counts as empty and is refused.
        String content = mSendEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.camdy_str_input_danmu_tips, Toast.LENGTH_SHORT);
            return;
        }
        // For a new barrage both reply arguments are null; when answering a barrage whose userId
        // is 42, they are "42" and that barrage's userName.
        BarrageIntentMgr.addBarrage(mContext, videoId, content,
                replyTarget == null ? null : String.valueOf(replyTarget.userId),
                replyTarget == null ? null : replyTarget.userName,
                new BarrageRequestObserver(this, videoId));
        // Resets the box for the next barrage: no reply target, empty text, the plain hint, panel
        // and keyboard closed.
        replyTarget = null;
        mSendEdt.setText("");
        mSendEdt.setHint(R.string.camdy_str_danmu_hint);
        mPanelRoot.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(mSendEdt);
    }

    /** Offers what may be done with the tapped barrage. */
    @Override
    public void onItemClick(int position) {
        // Example: another user's barrage on one's own video offers reply, report, delete and ban.
        // One's own barrage on another's video offers reply and delete. A video not found by
        // VideoDataCenter counts as not one's own.
        barrageInfo = barrageList.get(position);
        boolean isMine = String.valueOf(barrageInfo.userId).equals(userInfo.userId);
        VideoInfo video = VideoDataCenter.getInstance().getVideoInfo(mContext, videoId);
        boolean isMyVideo = video != null && String.valueOf(video.getUserId()).equals(userInfo.userId);
        setEditMode(MODE_REPLY, R.string.camdy_str_reply, true);
        setEditMode(MODE_REPORT, R.string.jallarix_str_studio_report_illegal_video_title, !isMine);
        setEditMode(MODE_DELETE, R.string.camdy_str_delete, isMine || isMyVideo);
        setEditMode(MODE_BAN, R.string.camdy_str_ban_user, isMyVideo && !isMine);
        editModeView.show(true);
    }

    private void setEditMode(int mode, int textId, boolean offered) {
        // Removed first so entries from the previous tap neither stay nor repeat.
        editModeView.removeChildView(mode);
        if (offered) {
            editModeView.addChildView(mode, textId, R.color.vs_color_ff666666, 0);
        }
    }

    final void replay() {
        if (!checkAccount()) {
            return;
        }
        // The reply target is the last tapped barrage; the hint shows its writer's name until
        // sendBarrage resets it.
        replyTarget = barrageInfo;
        mSendEdt.setHint(getString(R.string.camdy_str_reply_to, barrageInfo.userName));
        sendMsgLayout.post(new ShowSendLayoutRunnable(this));
        KeyboardUtil.showKeyboard(mSendEdt);
    }

    /** Reports the writer of the tapped barrage, with its text as the description. */
    final void handleSecondEditMode() {
        if (checkAccount()) {
            // Reports the barrage's writer by id and sends the barrage text along.
            UserIntentMgr.report(mContext, String.valueOf(barrageInfo.userId), barrageInfo.content,
                    new ErrorMessageObserver(this));
        }
    }

    final void handleThirdEditMode() {
        // Nothing is deleted unless the positive button is pressed; DeleteBarrageClickListener
        // handles that case.
        new MaterialDialog.Builder(this).title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_delete_danmu_tips)
                .positiveText(R.string.camdy_str_ok).negativeText(R.string.camdy_str_cancel)
                .onPositive(new DeleteBarrageClickListener(this)).show();
    }

    final void handleFourthEditMode() {
        // The target is fixed here, so a later row tap does not change it. banDays is reset so a
        // pick from an earlier dialog is not reused.
        selectedUser = barrageInfo;
        banDays = -1;
        String[] choices = new String[BAN_DAY_CHOICES.length];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = getString(R.string.camdy_str_ban_days, BAN_DAY_CHOICES[i]);
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.camdy_str_ban_user_title, selectedUser.userName))
                .setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        banDays = BAN_DAY_CHOICES[which];
                    }
                })
                .setPositiveButton(R.string.camdy_str_ok, new BanUserDialogListener(this))
                .setNegativeButton(R.string.camdy_str_cancel, new DialogDismissListener(this))
                .show();
    }

    private boolean checkAccount() {
        // Without a registered account the login page opens and the caller stops its action.
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        mSendEdt.setUseSystemDefault(false);
        EmojiconsFragment.input(mSendEdt, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
    }

    /** Back closes an open emoji panel first. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up is consumed, and only while the panel is open; the key-down still goes
        // to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mPanelRoot.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The handler is released before the activity is torn down.
        mHandler.uninit();
        super.onDestroy();
    }
}

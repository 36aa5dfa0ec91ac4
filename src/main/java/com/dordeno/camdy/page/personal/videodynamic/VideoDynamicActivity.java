/*
 * Shows two tabs of video messages, likes and danmu, through a ViewPager and indicator, with a
 * bottom input bar for replying to a danmu item with text and emoji. On creation it injects the
 * FriendPresenter, takes the starting tab from the intent and the unread counts from AppSPrefs,
 * builds the pager and attaches the keyboard and emoji panel helpers. A reply starts when
 * onSendBtnClick stores an item as replyTarget and shows the bar; onSendDanmuClick sends the text
 * through friendPresenter.addBarrage and hides the bar. Failed sends arrive as
 * AddBarrageFailedEvent and become toasts.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.lang.Strings;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.AddBarrageFailedEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.ViewPagerIndicator;
import com.dordeno.camdy.widget.kpswitch.KPSwitchPanelLinearLayout;
import com.dordeno.camdy.widget.kpswitch.util.KPSwitchConflictUtil;
import com.dordeno.camdy.widget.kpswitch.util.KeyboardUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.CustomRelativeLayout;
import com.dordeno.jallarix.common.ui.widgets.emoji.Emojicon;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconEditText;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconGridFragment;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VideoDynamicActivity extends BaseActivity implements View.OnClickListener, DanMuFragment.ReplyOnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, TraceFieldInterface {

  private static final int MSG_REFRESH = 100;

  /**
   * In MessageHandler this focuses mSendEdt and shows the soft keyboard.
   */
  private static final int MSG_SHOW_INPUT = 101;

  /**
   * In MessageHandler this clears focus from mSendEdt and hides the soft keyboard.
   */
  private static final int MSG_HIDE_INPUT = 102;

  private static final int MSG_SCROLL_TOP = 104;

  private static final int MSG_SCROLL_BOTTOM = 105;

  /**
   * Static, so the value is shared by all instances; init overwrites it on every creation with the
   * intent extra, defaulting to 0.
   */
  public static int tab_index = 0;
  /**
   * These equal ViewPager positions, because initViewPager adds LikeFragment first and
   * DanMuFragment second.
   */
  public static final int TAB_INDEX_LIKE = 0, TAB_INDEX_DANMU = 1;
  @Bind(R.id.toolbar)
  ExToolbar mToolBar;
  @Bind(R.id.video_dynamic_viewpager)
  ViewPager mViewPager;
  @Bind(R.id.vp_indicator)
  ViewPagerIndicator mIndicator;
  @Bind(R.id.tab_like)
  View likeView;
  @Bind(R.id.tab_danmu)
  View danMuView;
  @Bind(R.id.send_edt)
  EmojiconEditText mSendEdt;
  @Bind(R.id.panel_root)
  KPSwitchPanelLinearLayout mPanelRoot;
  @Bind(R.id.sendMsgLayout)
  View sendMsgLayout;

  @Bind(R.id.tv_like)
  TextView tvLike;
  @Bind(R.id.like_count)
  TextView tvLikeCount;
  @Bind(R.id.tv_danmu)
  TextView tvDanMu;
  @Bind(R.id.danmu_count)
  TextView tvDanMuCount;

  @Bind(R.id.body_layout)
  View mBodyView;
  @Bind(R.id.btn_expression)
  ImageView expressionIV;

  /**
   * The danmu item being replied to. It is set only by onSendBtnClick, and onSendDanmuClick does
   * nothing while it is null.
   */
  private DanmuItem replyTarget;
  private InputMethodManager inputMethodManager;
  private List<ViewPagerItemBase> mViewList;
  private List<Fragment> fragmentList;
  @Inject
  FriendPresenter friendPresenter;

  MessageHandler messageHandler;

  private Context context;

  private ViewPager.OnPageChangeListener mOnPageChangeListener = new PageChangeListener(this);

  private CustomRelativeLayout.IOnKeyboardStateChangedListener keyboardStateListener = new KeyboardStateListener(this);

  @Override
  protected int getContentViewId() {
    return R.layout.sam_home_personal_dynamic;
  }

  @Override
  protected void afterViewCreated() {
    super.afterViewCreated();
    // Injection runs before init, so friendPresenter is already set when the pager and its
    // fragments are created.
    CDI.singleton().inject(this);
    context = this;
    this.inputMethodManager = (InputMethodManager)getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    init();
  }

  private void init() {
    tab_index = getIntent().getIntExtra("flag_video_dynamic_index", 0);
    mToolBar.setNavigationIcon(R.drawable.nav_icon_back);
    mToolBar.setNavigationOnClickListener(new CloseClickListener(this));

    int likeMsgCnt = AppSPrefs.getInt("likeMsgCnt");
    int commentMsgCnt = AppSPrefs.getInt("commentMsgCnt");
    // A count of 0 gives an empty label; any other value shows with a leading plus, so 3 becomes "
    // +3".
    tvLikeCount.setText(likeMsgCnt == 0 ? "" : " +" + AppSPrefs.getInt("likeMsgCnt"));
    tvDanMuCount.setText(commentMsgCnt== 0 ? "" : " +" + AppSPrefs.getInt("commentMsgCnt"));

    // Example: with likeMsgCnt 0 and commentMsgCnt 5, the danmu tab opens even if the intent asked
    // for likes. When both counts are nonzero, or both are zero, the intent's index stands.
    if (likeMsgCnt == 0 && commentMsgCnt != 0) {
      tab_index = TAB_INDEX_DANMU;
    }

    messageHandler = new MessageHandler(this);

    initViewPager();

    // Fills panel_content with the emoji grid before the panel helpers are attached to mPanelRoot.
    showEmojiPanel(false);

    //输入软键盘和表情互斥操作;
    KeyboardUtil.attach(this, mPanelRoot, new KeyboardShowingListener(this));
    KPSwitchConflictUtil.attach(mPanelRoot, expressionIV, mSendEdt);

    //点击其他区域，隐藏软键盘;
    mBodyView.setOnTouchListener(new PanelTouchHideListener(this));
    mBodyView.setOnTouchListener(new PanelTouchDismissListener(this));
    expressionIV.setOnClickListener(new ExpressionToggleListener(this));

    // The input bar starts hidden until onSendBtnClick shows it for a chosen item.
    sendMsgLayout.setVisibility(View.GONE);
  }

  /**
   * 初始化ViewPager实例;
   */
  private void initViewPager(){
    // fragment list
    fragmentList = new ArrayList<Fragment>();;
    // The order of these adds sets the page order that TAB_INDEX_LIKE and TAB_INDEX_DANMU rely on.
    Fragment likeFragment = new LikeFragment();
    Fragment danmuFragment = new DanMuFragment();
    fragmentList.add(likeFragment);
    fragmentList.add(danmuFragment);

    VideoDynamicAdapter adapter = new VideoDynamicAdapter(getSupportFragmentManager(), fragmentList);
    mViewPager.setAdapter(adapter);
    // The page is selected before the change listener is added, so the listener gets no callback
    // for this first selection.
    mViewPager.setCurrentItem(tab_index);
    mViewPager.addOnPageChangeListener(mOnPageChangeListener);

    // viewpager indicator
    mIndicator.setViewPager(mViewPager, tab_index);
    // Two tabs, matching the two fragments in fragmentList.
    mIndicator.setTabCount(2);
  }

  /**
   * Turns a failed barrage response into a toast. errCode 804 means the text contains banned
   * words. errCode 206 means the user is banned, and errMsg then holds the seconds left, where -1
   * means the lookup failed and 0 means a permanent ban. Any other code, a missing errCode, or a
   * non-numeric errMsg shows nothing, and JSON errors are only printed.
   */
  public void onEventMainThread(AddBarrageFailedEvent event) {
    JSONObject mJsonObject = event.mJsonObject;
    try {
      if (null != mJsonObject
              && mJsonObject.has("errCode")) {
        int errCode = mJsonObject.getInt("errCode");
        if (errCode == 804) {//当前输入含大量负面关键词
          ToastUtils.show(this, R.string.camdy_str_contain_bad_word, Toast.LENGTH_SHORT);
        } else if (errCode == 206) {//禁止状态 -1 为失败 0 为永久  0以上为未到期时间 单位：秒
          String errMsgStr = mJsonObject.getString("errMsg");
          if (!TextUtils.isEmpty(errMsgStr) && TextUtils.isDigitsOnly(errMsgStr)) {
            long time = Strings.toLong(errMsgStr, -1);
            if (time == -1) {
              ToastUtils.show(this, getString(R.string.camdy_str_ban_failed, " errCode: " + time), Toast.LENGTH_SHORT);
            } else if (time == 0) {
              ToastUtils.show(this, R.string.camdy_str_ban_for_ever, Toast.LENGTH_SHORT);
            } else {
              // Seconds are rounded up to whole days. Example: 90000 seconds is 90000/86400 ≈
              // 1.04, so ceil gives 2 days; even 1 second gives 1 day.
              int leftDay = (int) Math.ceil(time / 60.0F / 60.0F / 24.0F);
              ToastUtils.show(this, getString(R.string.camdy_str_ban_tips, leftDay), Toast.LENGTH_SHORT);
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showEmojiPanel(boolean isUseSystemDefault) {
    // replace swaps out any earlier emoji fragment in panel_content rather than stacking another
    // one on top.
    getActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.panel_content, EmojiconsFragment.newInstance(isUseSystemDefault))
            .commit();;
  }

  /**
   * 更新小红点
   **/
  final void updateCountVisibility(int flag) {
    // Clears and hides only the given tab's count label, leaving AppSPrefs untouched; flags other
    // than 0 and 1 change nothing.
    if (flag == TAB_INDEX_LIKE) {
      tvLikeCount.setText("");
      tvLikeCount.setVisibility(View.GONE);
    } else if (flag == TAB_INDEX_DANMU) {
      tvDanMuCount.setText("");
      tvDanMuCount.setVisibility(View.GONE);
    }
  }

  /**
   * 点击发送弹幕
   * @param view
   */
  @OnClick(R.id.plus_iv)
  public void onSendDanmuClick(View view) {
    // Without a reply target the click does nothing. Text that is blank or only whitespace shows a
    // prompt toast and keeps the bar open.
    if (replyTarget != null) {
      String content = mSendEdt.getText().toString().trim();
      if (TextUtils.isEmpty(content)) {
        ToastUtils.show(this,"请输入弹幕内容", Toast.LENGTH_SHORT);
        return;
      } else {
        // The send uses the target's publish id, its user id and user name, and the trimmed text.
        friendPresenter.addBarrage(String.valueOf(replyTarget.getPublishId()), content, String.valueOf(replyTarget.getUserId()), replyTarget.getUserName());
        // Hides the keyboard both through the input method manager and through KeyboardUtil, and
        // hides both the bar and the emoji panel, so no input UI stays on screen.
        mSendEdt.clearFocus();
        if (inputMethodManager.isActive()){
          inputMethodManager.hideSoftInputFromWindow(mSendEdt.getWindowToken(), 0);
        }
        sendMsgLayout.setVisibility(View.GONE);
        mPanelRoot.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(mSendEdt);
        // The text is cleared right after the addBarrage call; a failure is reported only through
        // the AddBarrageFailedEvent toast.
        mSendEdt.setText("");
        return;
      }
    }
  }

  @OnClick({ R.id.tab_like, R.id.tab_danmu })
  @Override
  public void onClick(View view) {
    // Stays at the like tab's index if the view matches neither tab.
    int index = 0;
    NBSEventTraceEngine.onClickEventEnter(view, this);
    HashMap<String, Object> mapParams = new HashMap<String, Object>();
    String tabString = "";
    // Both branches clear both pref counts and both labels, whichever tab is clicked.
    if (view == likeView) {
      // clear tab count red point
      AppSPrefs.remove("likeMsgCnt");
      AppSPrefs.remove("commentMsgCnt");
      tvLikeCount.setVisibility(View.GONE);
      tvDanMuCount.setVisibility(View.GONE);

      tvLikeCount.setText("");
      tvDanMuCount.setText("");

      index = TAB_INDEX_LIKE;
      tabString = "点赞";

      // Only the like tab hides the keyboard, and it first checks for a focused view and a window
      // token, because either can be null.
      if (null != inputMethodManager
              && null != getCurrentFocus()) {
        IBinder focusWindowToken = getCurrentFocus().getWindowToken();
        if (null != focusWindowToken){
          inputMethodManager.hideSoftInputFromWindow(focusWindowToken, 0);
        }
      }
    } else if (view == danMuView){
      tvDanMuCount.setText("");
      tvDanMuCount.setVisibility(View.GONE);
      AppSPrefs.remove("commentMsgCnt");
      AppSPrefs.remove("likeMsgCnt");
      tvLikeCount.setText("");
      tvLikeCount.setVisibility(View.GONE);
      index = TAB_INDEX_DANMU;
      tabString = "弹幕";
    }
    // Recolors the labels and moves the pager before the click is logged with the tab name.
    selectTab(index);
    mapParams.put("click tab",tabString);
    UserBehaviorLog.onKVObject(this, "Video_Message", mapParams);
    NBSEventTraceEngine.onClickEventExit();
  }

  final void selectTab(int flag) {
    // The chosen tab's label gets the dark color and the other gets grey. Other flags skip the
    // recoloring but are still passed to setCurrentItem.
    switch (flag) {
      case TAB_INDEX_LIKE:
        tvLike.setTextColor(getResources().getColor(R.color.vs_color_ff2d333f));
        tvDanMu.setTextColor(getResources().getColor(R.color.vs_color_ffa1a1a1));
        break;
      case TAB_INDEX_DANMU:
        tvLike.setTextColor(getResources().getColor(R.color.vs_color_ffa1a1a1));
        tvDanMu.setTextColor(getResources().getColor(R.color.vs_color_ff2d333f));
        break;
    }
    mViewPager.setCurrentItem(flag);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Brings the label colors back in line with the page actually shown, which may have been
    // reached by swiping.
    selectTab(mViewPager.getCurrentItem());
  }

  @Override
  public void onEmojiconClicked(Emojicon emojicon) {
    // Matches showEmojiPanel(false), so the text field renders emoji the same way as the grid.
    mSendEdt.setUseSystemDefault(false);
    EmojiconsFragment.input(mSendEdt, emojicon);
  }

  @Override
  public void onEmojiconBackspaceClicked(View v) {

  }

  @Override
  public void onSendBtnClick(DanmuItem danmuItem) {
    replyTarget = danmuItem;
    sendMsgLayout.setVisibility(View.VISIBLE);
    mPanelRoot.setVisibility(View.INVISIBLE);
    KeyboardUtil.showKeyboard(mSendEdt);
  }

  @Override
  public void onTouch() {
    KeyboardUtil.hideKeyboard(mSendEdt);
    mPanelRoot.setVisibility(View.GONE);
    sendMsgLayout.setVisibility(View.GONE);

    HashMap<String, Object> mapParams = new HashMap<String, Object>();
    mapParams.put("from", "视频消息");
    UserBehaviorLog.onKVObject(this, "Comment_Replay", mapParams);
  }

  static class MessageHandler extends Handler {
    /**
     * A weak reference, so a queued message does not keep the activity alive; messages that arrive
     * after it is collected are dropped.
     */
    private final WeakReference<VideoDynamicActivity> mContextRef;

    public MessageHandler(VideoDynamicActivity fragmentActivity){
      mContextRef = new WeakReference<VideoDynamicActivity>(fragmentActivity);
    }
    @Override
    public void handleMessage(Message msg) {
      VideoDynamicActivity context = mContextRef.get();
      if (null != context) {
        switch (msg.what) {
          case MSG_SHOW_INPUT:
            context.mSendEdt.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(context.mSendEdt, 0);
            break;

          case MSG_HIDE_INPUT:
            context.mSendEdt.clearFocus();
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.mSendEdt.getWindowToken(), 0);
            break;

          default:
            break;
        }

      }

    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Hides the keyboard for whichever view still has focus before the activity is torn down,
    // guarding against a null focus view or token.
    if (null != this.inputMethodManager
            && this.inputMethodManager.isActive()
            && null != this.getCurrentFocus()) {

      IBinder focusWindowToken = this.getCurrentFocus().getWindowToken();
      if (null != focusWindowToken){
        this.inputMethodManager.hideSoftInputFromWindow(focusWindowToken, 0);
      }
    }

    super.onDestroy();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean isConsume = false;
    // Only the back key's ACTION_UP is consumed while the emoji panel is visible: that press
    // closes the panel and keyboard instead of the screen. The matching down event and all other
    // keys go to super.
    if (event.getAction() == KeyEvent.ACTION_UP
            && event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && mPanelRoot.getVisibility() == View.VISIBLE) {
      KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
      isConsume = true;
    }
    else {
      isConsume = super.dispatchKeyEvent(event);
    }
    return isConsume;
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    // The trace engine is told of the lifecycle step before the superclass runs it, and likewise
    // in the three methods below.
    NBSEventTraceEngine.onPostCreateEvent( this.getClass().getSimpleName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent( this.getClass().getSimpleName());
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

/*
 * Process-wide singleton that logs the current studio user into the IM client and reports the
 * outcome. login checks the stored IM username and logged-in flag in app preferences. It then
 * reports success at once, logs in with the stored password, or asks HuanxinIntentMgr to fetch the
 * IM account first, and each outcome becomes a LoginHandler message. The handler updates the
 * stored flag and username, dismisses the optional spinner, calls the IMLoginListener, and on
 * success sends a local broadcast. init must run first, because login returns early without a
 * context.
 */
package com.dordeno.camdy.page.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;

import com.dordeno.camdy.R;
import com.dordeno.socialframework.productservice.huanxin.HuanxinIntentMgr;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMContactInfo;
import com.dordeno.jallarix.im.IMListener;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.lang.ref.WeakReference;
import java.util.Map;

public class IMLoginMgr {
    private static final String TAG = "IMLoginMgr";
    private static final int MSG_FETCH_EASE_USER = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_PASSWORD_FAIL = 3;
    private static final int MSG_LOGIN_SUCCESS = 4;
    private static final int MSG_SYNC_STATE = 5;
    private static final int MSG_LOGIN_FAIL = 6;
    private static final int MSG_IM_NOTIFICATION = 7;
    private static IMLoginMgr instance = null;
    private Context mContext;
    /**
     * Null until init; every send from login is guarded, so outcome messages are dropped before
     * init.
     */
    LoginHandler handler;
    String studioUid;
    /**
     * Set only by startChating; addContactInfos registers it alongside studioUid.
     */
    private String targetUsername;
    private Map<String, IMContactInfo> contactInfoMap;
    private WeakReference<Activity> mActivityRef;
    private ProgressDialog mSpinner;
    /**
     * Replaced on each login call and cleared by cancelLogin; the handler reads it when the
     * outcome arrives.
     */
    IMLoginListener loginListener;
    private IMListener imListener = new LoginMgrNotifyListener(this);
    private IMCallback imCallback = new LoginCallback(this);

    private IMLoginMgr() {
    }

    public static IMLoginMgr getInstance() {
        if (instance == null) {
            instance = new IMLoginMgr();
        }
        return instance;
    }

    /**
     * Registers imListener with IMClient each time and builds a new handler, which also resets the
     * handler's one-second success window.
     */
    public void init(Context context) {
        mContext = context;
        handler = new LoginHandler(this);
        IMClient.registerListener(imListener);

    }

    public void unint() {

    }

    public void setSpinnerActivity(Activity activity) {
        // Held weakly so a finished activity can be collected; showSpinner does nothing when the
        // reference is unset or cleared.
        mActivityRef = new WeakReference<>(activity);
    }

    public void handleImNotification(int type) {
        switch (type) {
            // Only type 24578 acts, by logging out; other types are ignored.
            case 24578:
                logout();
                break;
            default:
                break;
        }

    }

    private void showSpinner() {
        if (mActivityRef == null) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        if (mSpinner == null) {
            // Built once per show cycle for the activity held at that moment, then reused until
            // dismissSpinner clears it.
            mSpinner = new ProgressDialog(activity);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!mSpinner.isShowing()) {
            try {
                mSpinner.show();
                // The content layout is set after show, so it replaces the view the dialog set up
                // while showing. An exception here is printed and the login goes on without a
                // spinner.
                mSpinner.setContentView(R.layout.jallarix_com_simple_dialogue_content);
                mSpinner.setOnCancelListener(new LoginCancelListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void dismissSpinner() {
        // Nulling the dialog lets the next showSpinner build a new one for the current activity.
        if (mSpinner != null) {
            mSpinner.dismiss();
            mSpinner = null;
        }
    }

    /**
     * The spinner was cancelled: the listener is told and let go, so a login still under way opens
     * nothing.
     */
    void cancelLogin() {
        IMLoginListener listener = loginListener;
        loginListener = null;
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    public void startChating(String chattingTargetUser, IMLoginListener listener) {
        startChating(chattingTargetUser, false, listener);
    }

    public void startChating(String chattingTargetUser, boolean showSpinner, IMLoginListener listener) {
              // The target is kept for addContactInfos; login then stores the listener again.
              this.targetUsername = chattingTargetUser;
              this.loginListener = listener;

        login(showSpinner,loginListener);
    }

    public void login(IMLoginListener listener){
        this.login(false,listener);
    }

    public void login(boolean showSpinner,IMLoginListener listener) {
        // Without a context the call returns and no listener is told.
        if (mContext == null)
            return;

        String studioUid=UserInfoMgr.getInstance().getStudioUID(mContext);
        if (TextUtils.isEmpty(studioUid)) {
            LogUtils.e(TAG, "===xyauid is null!");
            if (handler != null) {
                // An empty studio UID is reported as a failure through the handler, which also
                // clears the stored login state.
                handler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }
            return;
        }

        this.studioUid=studioUid;
        this.loginListener=listener;

        String lastUid = AppPreferencesSetting.getInstance().getAppSettingStr("im_username", null);
        boolean imLoginState = AppPreferencesSetting.getInstance().getAppSettingBoolean("im_logined", false);
        // isDifferentUser compares the current uid with the stored username. So isNewUser is true
        // when no username is stored or when it belongs to another uid.
        boolean isNewUser = isDifferentUser(studioUid);

        // Already stored as logged in as this same uid, so the only step left is to report
        // success.
        if (imLoginState && !isNewUser) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }
           return;
        }

        if (showSpinner){
            showSpinner();
        }
        // A stored session for another uid is dropped first, which also clears the stored
        // username.
        if (isNewUser) {
            logout();
        }

        // lastUid was read before any logout, so this test equals !isNewUser. The same user who is
        // not logged in logs in with the stored password, and a new or unknown user fetches the IM
        // account first. Example: stored "u1" with current "u2" gives a fetch.
        if (!TextUtils.isEmpty(lastUid) && studioUid.equals(lastUid)) {
            login();
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_FETCH_EASE_USER);
            }
        }

    }

    private boolean isDifferentUser(String lastUser) {
        return !isSameStoredUser(lastUser);
    }

    /**
     * True only when a non-empty username is stored and equals the given uid, so an empty store
     * always counts as a different user.
     */
    private boolean isSameStoredUser(String nickname) {
        String originalName = AppPreferencesSetting.getInstance().getAppSettingStr("im_username", "");
        if (!TextUtils.isEmpty(originalName) && nickname.equals(originalName)) {
            return true;
        }
        return false;
    }

    private void login() {
        String username = studioUid;
        String password = getStoredPassword();
        LogUtils.i("wanggang", "==== username " + username);
        // If the flag has been set by now, for example by the handler's success step, the stored
        // state is refreshed and success is reported without calling IMClient.
        if (AppPreferencesSetting.getInstance().getAppSettingBoolean("im_logined", false)) {
            dismissSpinner();
            AppPreferencesSetting.getInstance().setAppSettingStr("im_username", username);
            addContactInfos();
            if (handler != null)
                handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        } else {
            login(username, password);
        }
    }

    private String getStoredPassword() {
        return AppPreferencesSetting.getInstance().getAppSettingStr("im_password", "");
    }

    private void login(String username, String password) {
        LogUtils.i(TAG, "=== login username " + username);
        // With an empty uid or stored password no login is attempted and no outcome message is
        // sent; otherwise imCallback receives the result.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            IMClient.login(username, password, imCallback);
        }
    }

    private void addContactInfos() {
        ContactInfoMgr.getInstance().addContactInfo(mContext, studioUid);
        ContactInfoMgr.getInstance().addContactInfo(mContext, targetUsername);
    }

    public void logout() {
        // Clears the stored flag and username before IMClient.logout, so the next login treats any
        // uid as new.
        AppPreferencesSetting.getInstance().setAppSettingBoolean("im_logined", false);
        AppPreferencesSetting.getInstance().setAppSettingStr("im_username", "");
        IMClient.logout();
    }

    public interface IMLoginListener {
        public void onLoginSuccess();
        public void onLoginFail();
        public void onLoginCancel();
    }

    static class LoginHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the manager alive; messages arriving after it is
         * collected are ignored.
         */
        private final WeakReference<IMLoginMgr> mContextRef;
        private long lastLoginTime = 0l;

        public LoginHandler(IMLoginMgr api) {
            mContextRef = new WeakReference<IMLoginMgr>(api);
        }


        @Override
        public void handleMessage(Message msg) {
            IMLoginMgr mgr = mContextRef.get();
            if (mgr == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FETCH_EASE_USER:
                    if (!TextUtils.isEmpty(mgr.studioUid)) {
                        // The fetch runs only once login has stored a uid; LoginResultObserver
                        // gets both this handler and the manager.
                        HuanxinIntentMgr.getEaseUser(mgr.mContext, new LoginResultObserver(this, mgr));
                    }
                    break;
                case MSG_LOGIN:
                    mgr.login();
                    break;
                case MSG_PASSWORD_FAIL:
                    LogUtils.e(TAG, "===get im pwd fail!===");
                    break;
                case MSG_LOGIN_SUCCESS:
                    long currentTime = System.currentTimeMillis();
                    // A success message within one second of the last handled one is dropped. If
                    // one is handled at 5000 ms, a second at 5400 ms is ignored and one at 6100 ms
                    // runs.
                    if (currentTime - lastLoginTime < 1000) {
                        break;
                    }
                    lastLoginTime = currentTime;
                    // Queued duplicates are removed so the steps below run once per burst.
                    removeMessages(MSG_LOGIN_SUCCESS);
                    mgr.dismissSpinner();
                    mgr.addContactInfos();
                    LogUtils.i(TAG, "环信登录成功！！");
                    // Storing the flag and uid lets the next login for this uid report success at
                    // once.
                    AppPreferencesSetting.getInstance().setAppSettingBoolean("im_logined", true);
                    AppPreferencesSetting.getInstance().setAppSettingStr("im_username", mgr.studioUid);
                    if(mgr.loginListener!=null){
                        mgr.loginListener.onLoginSuccess();
                    }
                    Intent intent=new Intent("im_broadcast_action_login");
                    LocalBroadcastManager.getInstance(mgr.mContext).sendBroadcast(intent);
                    break;
                case MSG_LOGIN_FAIL:
                    mgr.dismissSpinner();
                    // Failure clears the stored state, so the next login fetches the account
                    // again.
                    AppPreferencesSetting.getInstance().setAppSettingBoolean("im_logined", false);
                    AppPreferencesSetting.getInstance().setAppSettingStr("im_username", "");
                    if(mgr.loginListener!=null){
                        mgr.loginListener.onLoginFail();
                    }
                    LogUtils.e(TAG, "===log in fail===" + msg.obj);
                    break;
                case MSG_IM_NOTIFICATION:
                    mgr.handleImNotification(msg.arg1);
                    break;
                default:
                    break;
            }

        }
    }
}

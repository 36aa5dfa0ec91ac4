/*
 * Runs the login screen: its buttons either open the phone-login or sign-up screens or start an
 * SNS authorization with this activity as the SNS listener. After authorization the SNS identity
 * and profile are kept in fields, and the account is registered with the server. Logging in
 * through completeLogin reuses those fields and the shared static loginType. LoginDialogState is
 * the one handler that onAuthComplete and completeLogin post to: it shows the progress dialog and,
 * on a result message, the outcome toast. A local broadcast receiver is registered for the
 * screen's lifetime and removed in onDestroy.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.LoginExitEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.component.storage.ConstantsUtil;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ResultListener;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.sns.AbstractSNSMgr;
import com.dordeno.jallarix.sns.SnsBase;
import com.dordeno.jallarix.sns.SnsListener;

import java.lang.ref.WeakReference;

/**
 * Login entry: phone login and sign-up open their own screens; a social account signs in through
 * the SNS manager, is registered on the server (error 108: it exists already) and then logged in.
 * Every successful path posts LoginExitEvent, which closes this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SnsListener {
    /**
     * Message codes for LoginDialogState; only their being distinct matters to the switch in
     * handleMessage.
     */
    private static final int MSG_DISMISS = 4097;
    private static final int MSG_SHOW_PROGRESS = 4098;
    private static final int MSG_LOGIN_RESULT = 4099;

    /** SNS type of the sign-in under way; the server account type too. */
    static int loginType;

    Context mContext;
    /**
     * handler and loginHandler point at the same LoginDialogState; both are cleared in onDestroy,
     * and completeLogin checks handler for null, so a call after that posts nothing.
     */
    LoginDialogState handler;
    Handler loginHandler;
    private IMLoginReceiver imLoginReceiver;

    /** name and gender come from the SNS sign-in; UserInfoObserver fills the rest from the server. */
    String userId;
    String mStrAccessToken;
    String refreshToken = "";
    String name;
    String nickname;
    String avatarUrl;
    String backgroundUrl;
    String gender;
    String snsUid;
    String snsToken;

    @Override
    protected int getContentViewId() {
        return R.layout.login_activity_layout;
    }

    @Override
    protected void afterViewCreated() {
        mContext = this;
        handler = new LoginDialogState(this);
        loginHandler = handler;
        imLoginReceiver = new IMLoginReceiver(this);
        // Paired with the unregister in onDestroy, so the receiver is only registered while this
        // screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(imLoginReceiver,
                new IntentFilter("im_broadcast_action_login"));
        // Every id must exist in login_activity_layout; findViewById returns null for a missing
        // one and the setOnClickListener call would then throw.
        int[] ids = {R.id.login_btn_close, R.id.btn_phone_login, R.id.btn_register, R.id.btn_login_weibo,
                R.id.btn_login_wechat, R.id.btn_login_qq, R.id.btn_login_tudou};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_close:
                finish();
                break;
            case R.id.btn_phone_login:
                startActivity(new Intent(this, MobilePhoneLoginActivity.class));
                break;
            case R.id.btn_register:
                Intent intent = new Intent(this, RegisterAndForgetPasswordActivity.class);
                intent.putExtra(ConstantsUtil.FLAG_REGISTER_OR_RESETPSW, ConstantsUtil.FLAG_REGISTER);
                startActivity(intent);
                break;
            case R.id.btn_login_weibo:
                snsLogin(AbstractSNSMgr.SHARE_SNS_TYPE_SINAWEIBO);
                break;
            case R.id.btn_login_wechat:
                snsLogin(AbstractSNSMgr.SHARE_SNS_TYPE_WEIXIN_FRIENDS);
                break;
            case R.id.btn_login_qq:
                snsLogin(AbstractSNSMgr.SHARE_SNS_TYPE_QQ);
                break;
            case R.id.btn_login_tudou:
                snsLogin(AbstractSNSMgr.SHARE_SNS_TYPE_TUDOU);
                break;
            default:
                break;
        }
    }

    /**
     * Without a network only a toast is shown. Without a misc listener or SNS manager the tap is
     * dropped silently and loginType keeps its old value. Otherwise loginType is set before auth,
     * so the callbacks and both server calls see the type just chosen.
     */
    private void snsLogin(int snsType) {
        if (!NetworkCommonUtils.isNetworkAvaliable(this)) {
            ToastUtils.show(this, R.string.jallarix_str_com_msg_network_ioexception, Toast.LENGTH_SHORT);
            return;
        }
        AppMiscListener miscListener = JallaRixApp.getInstance().getAppMiscListener();
        AbstractSNSMgr snsMgr = miscListener == null ? null : miscListener.getSNSMgr();
        if (snsMgr != null) {
            loginType = snsType;
            // This activity is both the host and the SnsListener, so the outcome comes back
            // through onAuthComplete or onAuthCancel.
            snsMgr.auth(snsType, this, this);
        }
    }

    /**
     * The SNS account is registered on the server; LoginSocialObserver goes on to completeLogin.
     */
    @Override
    public void onAuthComplete(int snsType, Bundle args) {
        // Each authorization overwrites these fields; completeLogin later sends snsUid and
        // snsToken again, so they must stay set until it runs.
        snsUid = args.getString(SnsBase.SNS_UID);
        snsToken = args.getString(SnsBase.SNS_ACCESSTOKEN);
        name = args.getString(SnsBase.SNS_NAME);
        nickname = args.getString(SnsBase.SNS_NICKNAME);
        avatarUrl = args.getString(SnsBase.SNS_AVATAR);
        gender = args.getString(SnsBase.SNS_GENDER);
        // The progress dialog goes up before the server call, since the answer comes back
        // asynchronously through the observer.
        handler.sendMessage(handler.obtainMessage(MSG_SHOW_PROGRESS));
        // The server account type is the SNS type as decimal text, e.g. a type of 3 is sent as
        // "3"; the device id is read from the key-value store.
        UserIntentMgr.register(this, String.valueOf(loginType), snsUid, snsToken, nickname, avatarUrl, gender,
                KeyValueMgr.get(this, "device_id"), new LoginSocialObserver(this, new SnsLoginResultListener(this)));
    }

    @Override
    public void onAuthCancel(int snsType) {
        // A cancelled authorization takes the same failure path as an error, with an Exception
        // that carries no message.
        new SnsLoginResultListener(this).onError(new Exception());
    }

    @Override
    public void onUnAuthComplete(int snsType) {
    }

    @Override
    public void onShareComplete(int snsType, int shareType, String msg) {
    }

    @Override
    public void onShareError(int snsType, int shareType, int errCode, String msg) {
    }

    /**
     * Logs the SNS account in; isNewUser also decides whether UserInfoObserver writes the app
     * account.
     */
    void completeLogin(Context context, boolean isNewUser, ResultListener listener) {
        // The null check covers a login that finishes after onDestroy has cleared handler.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW_PROGRESS));
        }
        // Uses the same loginType, snsUid and snsToken as the registration in onAuthComplete, so
        // the static loginType must not change between the two calls.
        UserIntentMgr.login(context, String.valueOf(loginType), snsUid, snsToken,
                KeyValueMgr.get(context, "device_id"), new UserInfoObserver(this, isNewUser, listener));
    }

    /**
     * Maps the four SNS types offered on this screen to short names; any other type yields its
     * number as text, e.g. 12 gives "12".
     */
    String getLoginTypeName(int type) {
        switch (type) {
            case AbstractSNSMgr.SHARE_SNS_TYPE_SINAWEIBO:
                return "weibo";
            case AbstractSNSMgr.SHARE_SNS_TYPE_WEIXIN_FRIENDS:
                return "wechat";
            case AbstractSNSMgr.SHARE_SNS_TYPE_QQ:
                return "qq";
            case AbstractSNSMgr.SHARE_SNS_TYPE_TUDOU:
                return "tudou";
            default:
                return String.valueOf(type);
        }
    }

    /**
     * Finishes on a LoginExitEvent, such as the one LoginDialogState posts after a successful
     * result.
     */
    public void onEventMainThread(LoginExitEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler fields makes completeLogin skip its progress message once the
        // screen is gone.
        handler = null;
        loginHandler = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imLoginReceiver);
        super.onDestroy();
    }

    /**
     * Progress dialog and result of the social login. Holds the activity weakly, so a late reply
     * does not keep a closed screen alive.
     */
    static class LoginDialogState extends Handler {
        private final WeakReference<LoginActivity> mActivityRef;

        LoginDialogState(LoginActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message queued before the activity was collected is dropped here.
            LoginActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    // LoginCancelListener is given this handler and the activity.
                    DialogueUtils.showModalProgressDialogue(activity, R.string.jallarix_str_com_wait_tip,
                            new LoginCancelListener(this, activity), true);
                    break;
                case MSG_LOGIN_RESULT:
                    DialogueUtils.cancelModalProgressDialogue();
                    // msg.obj must hold a non-null Boolean. True sets the home-topic refresh flag,
                    // shows the success toast and posts LoginExitEvent, which finishes this
                    // screen; false only shows the failure toast.
                    if ((Boolean) msg.obj) {
                        AppSPrefs.setBoolean("flag_home_topic_refresh", true);
                        ToastUtils.show(activity, R.string.vs_str_register_sucess, Toast.LENGTH_LONG);
                        EventBus.post(new LoginExitEvent());
                    } else {
                        ToastUtils.show(activity, R.string.vs_str_register_fail, Toast.LENGTH_LONG);
                    }
                    break;
                case MSG_DISMISS:
                    DialogueUtils.dismissModalProgressDialogue();
                    break;
                default:
                    break;
            }
        }
    }
}

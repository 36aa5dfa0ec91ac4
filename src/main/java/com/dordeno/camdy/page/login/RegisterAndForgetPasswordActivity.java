/*
 * Drives one screen that either registers a new phone-number account or resets a forgotten
 * password, chosen by an intent flag that initView reads once. The user enters an 11-digit phone
 * number and requests a code, which starts a 45-second countdown on the request button. The user
 * then enters the code and a password, and onDoneClick validates the input and asks for the code
 * to be verified. ActivityHandler, running on the main looper, turns result messages into the next
 * step: registerUser or resetPassword, then closing the screen. onDoneClick stores phone and
 * password in fields because these later steps read them after the callbacks.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.common.encrypt.MD5;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.LoginExitEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.ActivityMgr;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Register or forget password screen
 */
@NBSInstrumented
public class RegisterAndForgetPasswordActivity extends BaseActivity implements TraceFieldInterface {
    Context mContext;
    /**
     * Passed as the source type to the UserIntentMgr calls in registerUser, resetPassword and
     * login. Its value 3 matches the source those methods pass to encryptPassword.
     */
    String sourceType = String.valueOf(3);

    @Bind(R.id.toolbar_network_editor)
    ExToolbar mToolbar;
    @Bind(R.id.title)
    TextView mTitleView;
    @Bind(R.id.protocol_layout)
    View protocolView;
    @Bind(R.id.btn_done)
    Button btnDone;
    @Bind(R.id.get_code)
    Button btnGetCode;
    @Bind(R.id.input_phone)
    EditText phoneET;
    @Bind(R.id.input_password)
    EditText passwordET;
    @Bind(R.id.input_code)
    EditText codeET;

    /**
     * Set once in initView from the intent, and also read by onGetCode and by the handler. A value
     * other than 0 or 1 leaves the title and done-button text unset.
     */
    private int mode;
    final private static int MODE_REGISTER = 0;
    final private static int MODE_RESET_PWD = 1;
    /**
     * Created in afterViewCreated and started by onGetCode. The handler cuts it short on
     * MSG_MOBILE_EXIST or MSG_MOBILE_NOT_EXIST.
     */
    private  CodeCountDownTimer codeTimer;

    // Register handle
    private static final int MSG_VERIFY_CODE_RESULT = 0x1;
    /**
     * These are the msg.what codes ActivityHandler switches on. MSG_VERIFY_CODE_RESULT and
     * MSG_REGISTER_RESULT must carry a Boolean in obj, because the handler unboxes it.
     */
    private static final int MSG_LOGIN_WAIT = 0x2;
    private static final int MSG_REGISTER_RESULT = 0x3;
    private static final int MSG_MOBILE_EXIST = 0x4;
    private static final int MSG_MOBILE_NOT_EXIST = 0x5;


    String mStrAccessToken;
    String userId;
    String nickname;
    String avatarUrl;
    String userToken;

    /**
     * Bound to the main looper and holding the activity only weakly. Messages posted from any
     * thread therefore run on the UI thread, and a queued message does not keep a closed screen
     * alive.
     */
    Handler mHandler = new ActivityHandler(this);
    /**
     * Filled by onDoneClick and read later by registerUser, resetPassword and login, so those
     * methods depend on a done click having happened first.
     */
    private String phone;
    private String password;

    @Override
    protected int getContentViewId() {
        return R.layout.login_register_forget_password;
    }

    @Override
    protected void afterViewCreated() {
        // Injection runs before any view setup, so injected members are ready when initView runs.
        CDI.singleton().inject(this);

        mContext = this;

        //Init toolbar
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new BackClickListener(this));
        initView();
        // 45000 ms in total with a 1000 ms interval gives a 45-second lockout that ticks about
        // once per second. It is created here, before any click can reach onGetCode.
        codeTimer=new CodeCountDownTimer(45000, 1000);
    }

    private void initView() {
        // Both buttons start disabled; the text watchers added below enable them once the inputs
        // are complete.
        btnGetCode.setEnabled(false);
        btnDone.setEnabled(false);
        // A missing extra defaults to 0, so the screen opens in register mode. Only register mode
        // shows the protocol link.
        mode = getIntent().getIntExtra("flag_register_or_resetpsw", 0);
        if (mode == MODE_REGISTER) {
            //Register
            mTitleView.setText(R.string.camdy_str_reg);
            protocolView.setVisibility(View.VISIBLE);
            btnDone.setText(R.string.camdy_str_next);
        } else if (mode == MODE_RESET_PWD) {
            //Reset password
            mTitleView.setText(R.string.camdy_str_reset_password);
            protocolView.setVisibility(View.GONE);
            btnDone.setText(R.string.vs_str_com_finish);
        }
        phoneET.requestFocus();
        phoneET.addTextChangedListener(new PhoneTextWatcher());
        // The done-button watcher is attached to the password and code fields, so it re-evaluates
        // whenever either of those changes.
        passwordET.addTextChangedListener(new DoneButtonTextWatcher());
        codeET.addTextChangedListener(new DoneButtonTextWatcher());
        // Opens the keyboard on the phone field right after it takes focus, so the user can type
        // at once.
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneET, 0);
    }

    public void onEventMainThread(LoginExitEvent event) {

    }

    @OnClick(R.id.btn_done)
    protected void onDoneClick() {
        // Trimmed values go into the phone and password fields that later steps read. For example,
        // " 12345678901 " becomes 11 characters and passes the length check.
        password = passwordET.getText().toString().trim();
        phone = phoneET.getText().toString().trim();
        String code = codeET.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, R.string.camdy_str_phone_is_null, Toast.LENGTH_SHORT);
            return;
        }else if(phone.length()!=11){
            ToastUtils.show(this,R.string.camdy_str_phone_length_error,Toast.LENGTH_SHORT);
            return;
        }
        //点击下一步的手机号
        HashMap<String, Object> map = new HashMap<>();
        // The phone event is logged as soon as the phone number passes validation, even if a later
        // check stops the request.
        UserBehaviorLog.onKVObject(mContext, "Setting_Phone_number", map);

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, R.string.camdy_str_code_is_null, Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.camdy_str_pwd_is_null, Toast.LENGTH_SHORT);
            return;
        }

        //点击下一步的密码
        HashMap<String, Object> map2 = new HashMap<>();
        UserBehaviorLog.onKVObject(mContext, "Setting_Password", map2);

        // Network availability is checked last, after all local checks, so input errors are still
        // reported when offline.
        if (!NetworkCommonUtils.isNetworkAvaliable(this)) {
            ToastUtils.show(this, R.string.jallarix_str_com_msg_network_ioexception, Toast.LENGTH_SHORT);
            return;
        }
        // Only the code is checked at this point. registerUser or resetPassword runs when
        // ActivityHandler receives a true MSG_VERIFY_CODE_RESULT.
        SupportIntentMgr.verifyCode(this, phone, code, new RegisterStatusObserver(this));
    }

    private void registerUser() {
        String device_id = KeyValueMgr.get(this, "device_id");
        // The password is hashed with source 3 before it is sent, the same way resetPassword and
        // login do it.
        String passwd = encryptPassword(3, password);
        UserIntentMgr.register(this, sourceType, phone, passwd, "", "", "", device_id, new RegisterResultObserver(this));
    }

    private void resetPassword(){
        String passwd = encryptPassword(3, password);
        // Only the hash of the stored password is passed; the result goes to a
        // RegisterErrorObserver.
        UserIntentMgr.resetPwd(this, sourceType, phone, passwd, new RegisterErrorObserver(this));
    }

    final void login() {
        if (!NetworkCommonUtils.isNetworkAvaliable(this)) {
            ToastUtils.show(this, R.string.jallarix_str_com_msg_network_ioexception, Toast.LENGTH_SHORT);
            return;
        }
        // Posting MSG_LOGIN_WAIT makes the handler open the progress dialog on the main thread.
        // The MSG_REGISTER_RESULT branch is where that dialog gets closed.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGIN_WAIT));
        String strUserPwdToUpload = encryptPassword(3, password);
        String strDeviceId = KeyValueMgr.get(this, "device_id");
        UserIntentMgr.login(this, sourceType, phone, strUserPwdToUpload, strDeviceId, new ThirdPartyLoginObserver(this));
    }

    String encryptPassword(int source, String password) {
        // The hashed string is a fixed prefix, then source XOR 0xb, then the password. For source
        // 3, 3 ^ 11 = 8, so the password abc hashes as vivasam8abc. Changing any part changes
        // every hash that gets sent.
        String mixStr = "vivasam" + (source ^ 0xb) + password;
        return MD5.getMD5(mixStr);
    }

    @OnClick(R.id.get_code)
    protected void onGetCode() {
        String phone = phoneET.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show(this,R.string.camdy_str_phone_is_null,Toast.LENGTH_SHORT);
            return;
        }else if(phone.length()!=11){
            ToastUtils.show(this,R.string.camdy_str_phone_length_error,Toast.LENGTH_SHORT);
            return;
        }
        // operateType is 1 in register mode and 2 in reset mode (mode 1 is MODE_RESET_PWD).
        String operateType="1";
        if(mode==1){
            operateType="2";
        }
        if (!NetworkCommonUtils.isNetworkAvaliable(this)) {
            ToastUtils.show(this, R.string.jallarix_str_com_msg_network_ioexception, Toast.LENGTH_SHORT);
            return;
        }

        SupportIntentMgr.getVerifyCode(this, phone,operateType, new GetCodeResultObserver(this));
        // The countdown starts as soon as the request is sent, not after it succeeds.
        codeTimer.start();
        codeET.requestFocus();
    }

    @OnCheckedChanged(R.id.see_pwd)
    protected void onSeePwdSwitch(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.protocol_layout)
    protected void onPortocolClick() {
        ActivityMgr.gotoPrivacyPolicyPage(this);
    }

    class DoneButtonTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           String phone=phoneET.getText().toString().trim();
            String code=codeET.getText().toString().trim();
            // The button is disabled if the password is empty, the trimmed phone is not exactly 11
            // characters, or the code is empty. The else branch enables it exactly when all three
            // checks pass.
            if(TextUtils.isEmpty(passwordET.getText()) || phone.length()!=11 || TextUtils.isEmpty(code)){
                btnDone.setEnabled(false);
            }else if(phone.length()==11 && !TextUtils.isEmpty(code)){
                btnDone.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    class PhoneTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole phone text. Exactly 11 characters enables the code button; any other
            // length disables it.
            if(s.length()==11){
                btnGetCode.setEnabled(true);
            }else{
                btnGetCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    static class ActivityHandler extends Handler {
        final WeakReference<RegisterAndForgetPasswordActivity> activityRef;

        public ActivityHandler(RegisterAndForgetPasswordActivity act) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<RegisterAndForgetPasswordActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            RegisterAndForgetPasswordActivity act = activityRef.get();
            if (act == null)
                return;

            switch (msg.what) {
                case MSG_VERIFY_CODE_RESULT:
                    // obj must be a non-null Boolean, because unboxing throws otherwise.
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        //手机号
                        UserBehaviorLog.onKVObject(act, "Setting_Phone_number", new HashMap<String, Object>());

                        //验证验证码结果
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", "right");
                        UserBehaviorLog.onKVObject(act, "Input_Code", map);

                        // On a correct code the flow branches on mode: register mode creates the
                        // account, and reset mode sets the new password.
                        if(act.mode == MODE_REGISTER){
                            //Click next
                            UserBehaviorLog.onKVObject(act, "Click_Next", new HashMap<String, Object>());
                            act.registerUser();
                        }else{
                            act.resetPassword();
                        }

                    } else {
                        //验证验证码结果
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("result", "wrong");
                        UserBehaviorLog.onKVObject(act, "Input_Code", map);

                        ToastUtils.show(act, R.string.camdy_str_code_error, Toast.LENGTH_SHORT);
                    }
                    break;
                case MSG_LOGIN_WAIT:
                    // The progress dialog opened here is closed by cancelModalProgressDialogue in
                    // the MSG_REGISTER_RESULT branch.
                    DialogueUtils.showModalProgressDialogue(act, R.string.jallarix_str_com_wait_tip, new RegisterCancelListener(this, act), true);
                    break;
                case MSG_REGISTER_RESULT:
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // success and failure.
                    DialogueUtils.cancelModalProgressDialogue();
                    if (true == (boolean) msg.obj) {
                        // On success a refresh flag is stored and LoginExitEvent is posted before
                        // the screen closes.
                        AppSPrefs.setBoolean("flag_home_topic_refresh", true);
                        EventBus.post(new LoginExitEvent());

                        ToastUtils.show(act, R.string.vs_str_register_sucess,Toast.LENGTH_LONG);
                        // finish() only requests closing, so act can still start
                        // RegisterInfoActivity afterwards in register mode. In reset mode the
                        // screen simply closes.
                        act.finish();
                        if(act.mode==MODE_REGISTER){
                            //Click Done
                            UserBehaviorLog.onKVObject(act, "Click_Next", new HashMap<String, Object>());
                            //Enter register info screen
                            Intent intent = new Intent(act, RegisterInfoActivity.class);
                            intent.putExtra("id", act.userId);
                            intent.putExtra("nickName", act.nickname);
                            intent.putExtra("avatarUrl", act.avatarUrl);
                            act.startActivity(intent);
                        }

                    } else {
                        ToastUtils.show(act, R.string.vs_str_register_fail, Toast.LENGTH_LONG);
                    }
                    break;
                case MSG_MOBILE_EXIST:
                    // CountDownTimer.cancel() does not call onFinish, so onFinish is called by
                    // hand to restore the button text and clickability at once.
                    if(act.codeTimer!=null){
                        act.codeTimer.cancel();
                        act.codeTimer.onFinish();
                    }
                    ToastUtils.show(act, R.string.camdy_str_user_mobile_exist,Toast.LENGTH_SHORT );
                    break;
                case MSG_MOBILE_NOT_EXIST:
                    if(act.codeTimer!=null){
                        act.codeTimer.cancel();
                        act.codeTimer.onFinish();
                    }
                    ToastUtils.show(act, R.string.camdy_str_user_mobile_not_exist,Toast.LENGTH_SHORT );
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserBehaviorLog.onKVObject(mContext, "Click_Backspace", new HashMap<String, Object>());
        }
        // The base class handles every key afterwards, so logging the back key does not change
        // back behaviour.
        return super.onKeyDown(keyCode, event);
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Resets the code button when the timer ends. The handler also calls this directly after
         * cancel().
         */
        @Override
        public void onFinish() {
            btnGetCode.setText(R.string.camdy_str_get_code);
            btnGetCode.setClickable(true);
        }

        /**
         * Whole seconds come from integer division: 44999 ms shows 44 followed by the seconds
         * suffix. The timer blocks taps with setClickable, so the enabled state set by
         * PhoneTextWatcher is left alone.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle hooks report the activity's simple class name to the networkbench
        // monitoring agent, then continue with the base implementation.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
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

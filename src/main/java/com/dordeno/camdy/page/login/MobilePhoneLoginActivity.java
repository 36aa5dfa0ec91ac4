/*
 * Runs the phone-number login screen. A login tap validates the phone and password, hashes the
 * password and shows a progress dialog through LoginHandler, then calls UserIntentMgr.login with a
 * MobileLoginObserver. LoginHandler also handles the result message: it closes the dialog, and on
 * success it sets a refresh flag, posts LoginExitEvent and finishes the activity. afterViewCreated
 * must run before any login, because it creates loginHandler and uses the bound phone field.
 */
package com.dordeno.camdy.page.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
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
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.ActivityMgr;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@NBSInstrumented
public class MobilePhoneLoginActivity extends BaseActivity implements TraceFieldInterface {
	private static final int MSG_LOGIN_RESULT = 4098;
	/**
	 * login() sends the raw value 4097, which equals this constant, so the handler's progress case
	 * receives it.
	 */
	private static final int MSG_SHOW_PROGRESS = 4097;

	@Bind(R.id.input_phone)
	EditText etInputPhone;

	@Bind(R.id.input_psw)
	EditText etInputPsw;

	LoginHandler loginHandler;
	/**
	 * Passed unchanged to UserIntentMgr.login as the login type, the string "3".
	 */
	private String loginType = String.valueOf(3);
	Context mContext;
	String mStrAccessToken;
	String nickname;
	String userName;
	String avatarUrl;
	String userId;

	// Hashes the password with a fixed prefix and the key-derived digit before it is sent.
	String encryptPassword(int key, String password) {
		// With the key 3 that login() passes, 3 ^ 0xB = 8, so "8" is placed between the prefix and
		// the password before the MD5 digest is taken.
		return MD5.getMD5("vivasam" + String.valueOf(key ^ 0xB) + password);
	}

	private void login(String phone, String password) {
		// The network check comes first, so no progress dialog appears when offline.
		if (!NetworkCommonUtils.isNetworkAvaliable(this)) {
			ToastUtils.show(this, R.string.jallarix_str_com_msg_network_ioexception, 0);
			return;
		}
		// The dialog is shown by the handler on its looper rather than here.
		this.loginHandler.sendMessage(this.loginHandler.obtainMessage(4097));
		String str1 = encryptPassword(3, password);
		String str2 = KeyValueMgr.get(this, "device_id");
		UserIntentMgr.login(this, this.loginType, phone, str1, str2, new MobileLoginObserver(this));
	}

	@OnClick({R.id.layout_forget_password})
	protected void onForgetPasswordClick() {
		UserBehaviorLog.onKVObject(this, "Password_Forget", new HashMap());
		Intent intent = new Intent(this, RegisterAndForgetPasswordActivity.class);
		intent.putExtra("flag_register_or_resetpsw", 1);
		startActivity(intent);
	}

	@OnClick({R.id.login_btn_close})
	protected void onCloseClick() {
		finish();
	}

	/**
	 * Finishes on any LoginExitEvent it receives, including the one LoginHandler posts after a
	 * successful login.
	 */
	public void onEventMainThread(LoginExitEvent event) {
		finish();
	}

	@OnClick({R.id.text_terms_and_privacy})
	protected void onPrivacyClick() {
		ActivityMgr.gotoPrivacyPolicyPage(this);
	}

	@OnClick({R.id.layout_login_btn})
	protected void onLoginClick() {
		// Length is counted after trimming and in characters, so an 11-character entry that is not
		// all digits still passes.
		String phoneNumber = etInputPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.show(this, R.string.camdy_str_phone_is_null, Toast.LENGTH_SHORT);
			return;
		} else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11) {
			ToastUtils.show(this, R.string.camdy_str_phone_length_error, Toast.LENGTH_SHORT);
			return;
		}
		// Logged only once the phone passes both checks.
		UserBehaviorLog.onKVObject(mContext, "Input_Phonenumber", new HashMap());

		String psw = etInputPsw.getText().toString().trim();
		// Trimming makes a whitespace-only password count as empty, and surrounding spaces are
		// never hashed.
		if (TextUtils.isEmpty(psw)) {
			ToastUtils.show(this, R.string.camdy_str_pwd_is_null, Toast.LENGTH_SHORT);
			return;
		}
		login(phoneNumber, psw);
	}

	@Override
	protected void afterViewCreated() {
		CDI.singleton().inject(this);
		mContext = this;
		// login() dereferences loginHandler, so it must exist before the login button can work.
		loginHandler = new LoginHandler(this);
		etInputPhone.addTextChangedListener(new PhoneTextWatcher());
	}

	@Override
	protected int getContentViewId() {
		return R.layout.login_mobile_activity_layout;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The trace event is recorded before the superclass call.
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

	private class PhoneTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Bold while the field holds text, default typeface once it is emptied.
			if (TextUtils.isEmpty(s)) {
				etInputPhone.setTypeface(Typeface.DEFAULT);
			} else {
				etInputPhone.setTypeface(Typeface.DEFAULT_BOLD);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * The activity is held weakly so a pending message does not keep a finished activity alive. If
	 * it has been collected, the message is dropped.
	 */
	static class LoginHandler extends Handler {
		private WeakReference<MobilePhoneLoginActivity> mActivityRef;

		public LoginHandler(MobilePhoneLoginActivity activity) {
			mActivityRef = new WeakReference<MobilePhoneLoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MobilePhoneLoginActivity activity = mActivityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SHOW_PROGRESS: {
					DialogueUtils.showModalProgressDialogue(activity,
							R.string.jallarix_str_com_wait_tip, new MobileLoginCancelListener(this, activity), true);
					break;
				}
				case MSG_LOGIN_RESULT: {
					DialogueUtils.cancelModalProgressDialogue();
					// msg.obj must be a Boolean: another type throws ClassCastException, and null
					// throws NullPointerException on unboxing.
					boolean result = ((Boolean) msg.obj).booleanValue();
					HashMap<String, Object> valueMap = new HashMap<String, Object>();
					if (true == result) {
						valueMap.put("result", "success");
						// Stored before finishing so the flag is already set when later screens
						// read it.
						AppSPrefs.setBoolean("flag_home_topic_refresh", true);
						EventBus.post(new LoginExitEvent());
						ToastUtils.show(activity, R.string.vs_str_register_sucess,
								Toast.LENGTH_LONG);
						activity.finish();
					} else {
						valueMap.put("result", "fail");
						ToastUtils.show(activity, R.string.vs_str_register_fail,
								Toast.LENGTH_LONG);
					}
					// Records the outcome as "success" or "fail" under the "result" key.
					UserBehaviorLog.onKVObject(activity, "Input_Password", valueMap);
					UserBehaviorLog.onKVObject(activity, "Setting_Login_fail", new HashMap());
				}
			}
		}
	}
}

/*
 * Restores the saved description and contact into two text fields and sends them through
 * SupportIntentMgr.feedback when the send button is pressed. onPause writes both fields back to
 * app preferences on every pause. mIsSending is set when a send starts, and
 * FeedbackSocialObserver, which is built with this activity, receives the result. The toolbar's
 * back icon goes to FeedbackFinishClickListener.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ToastUtils;

/**
 * Sends a feedback text with an optional contact (an e-mail address or a phone number). An unsent
 * draft is kept until the next visit.
 */
@NBSInstrumented
public class SettingFeedbackActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * These preference keys hold the draft. afterViewCreated reads them with "" as the default,
     * and onPause writes them.
     */
    private static final String KEY_DESC = "prefer_key_feedback_desc";
    private static final String KEY_CONTACT = "prefer_key_feedback_contact";

    ExToolbar mToolbar;
    EditText mEditDesc;
    EditText mEditContact;
    /**
     * Once true, sendFeedback returns without sending again.
     */
    boolean mIsSending = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_feedback;
    }

    @Override
    protected void afterViewCreated() {
        mToolbar = (ExToolbar) findViewById(R.id.tool_bar);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new FeedbackFinishClickListener(this));
        mEditDesc = (EditText) findViewById(R.id.edit_feedback_desc);
        mEditContact = (EditText) findViewById(R.id.edit_feedback_contact);
        mEditDesc.setText(AppPreferencesSetting.getInstance().getAppSettingStr(KEY_DESC, ""));
        mEditContact.setText(AppPreferencesSetting.getInstance().getAppSettingStr(KEY_CONTACT, ""));
        // The watcher is attached after the saved draft is set, so restoring the draft does not
        // trigger it.
        mEditDesc.addTextChangedListener(new FeedbackTextWatcher(this));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        String desc = mEditDesc.getText().toString().trim();
        // An empty or all-whitespace description shows a toast and sends nothing. This check runs
        // before the in-flight check, so the toast still appears while a send is pending.
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.show(this, R.string.camdy_str_feedback_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (mIsSending) {
            return;
        }
        mIsSending = true;
        String contact = mEditContact.getText().toString().trim();
        boolean isEmail = contact.contains("@");
        SupportIntentMgr.feedback(this, "1", desc, isEmail ? null : contact, isEmail ? contact : null,
                null, null, new FeedbackSocialObserver(this));
    }

    /**
     * Keeps the draft; after a sent feedback both fields are already empty.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saved untrimmed, so the draft comes back exactly as it was typed.
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_DESC, mEditDesc.getText().toString());
        AppPreferencesSetting.getInstance().setAppSettingStr(KEY_CONTACT, mEditContact.getText().toString());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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

/*
 * Loads the current nickname from the launching intent into a text field, lets the user edit it,
 * and sends the trimmed text to the user service as the "nickname" parameter in updateNickname.
 * NicknameUpdateObserver receives both this activity and the name that was sent. One
 * NicknameClickListener serves both the back and done buttons, and a NicknameTextWatcher follows
 * the edits; each is built with this activity. The lifecycle overrides only report events to the
 * monitoring agent before calling the base class.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the account's nickname (passed in and returned under "nickname_string"); a changed name of
 * 4 to 20 characters is sent to the server and handed back as the result.
 */
@NBSInstrumented
public class NicknameEditor extends BaseActivity implements TraceFieldInterface {

    static final String TAG = NicknameEditor.class.getSimpleName();

    View mBackBtn;
    View mConfirmBtn;
    EditText mNicknameEdit;
    TextView mHintText;
    /**
     * Never null once afterViewCreated has run, because a missing extra becomes the empty string.
     */
    String mOriginalNickname;
    int mTextCount = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_nickname_editor;
    }

    @Override
    protected void afterViewCreated() {
        mOriginalNickname = getIntent().getStringExtra("nickname_string");
        if (mOriginalNickname == null) {
            mOriginalNickname = "";
        }
        View.OnClickListener listener = new NicknameClickListener(this);
        mBackBtn = findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(listener);
        mConfirmBtn = findViewById(R.id.btn_done);
        mConfirmBtn.setOnClickListener(listener);
        mHintText = (TextView) findViewById(R.id.text_tips);
        mNicknameEdit = (EditText) findViewById(R.id.input_nickname);
        // The watcher is attached before setText, so it also sees the original nickname being
        // filled in, not only the user's typing.
        mNicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        mNicknameEdit.setText(mOriginalNickname);
        // Puts the cursor after the last character. For example, a 6-character name gives
        // selection 6.
        mNicknameEdit.setSelection(mNicknameEdit.getText().length());
    }

    final void updateNickname() {
        // Leading and trailing spaces are dropped, and the same trimmed string goes both to the
        // server and to the observer.
        String name = mNicknameEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("nickname", name);
        UserIntentMgr.update(this, params, new NicknameUpdateObserver(this, name));
    }

    /**
     * Each lifecycle override reports the event to the monitoring agent under the simple class
     * name, then calls the base class.
     */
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

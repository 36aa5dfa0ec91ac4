/*
 * Shows three sex rows with a check mark each and pre-selects the gender code that the UserInfo
 * table holds for the uid in the launching intent. submitSex sends the current selection as
 * "gender" through SexSocialObserver. The cancel, done and three row views share one
 * SexClickListener built with this activity. selectSex sets mSexIndex and mSexName together, so
 * the two always describe the same choice.
 */
package com.dordeno.camdy.page.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
 * Picks the account's sex: index 0 man, 1 woman, 2 secret, sent as the gender code of the same
 * number.
 */
@NBSInstrumented
public class SexEditor extends BaseActivity implements TraceFieldInterface {

    View mBtnCancel;
    View mBtnDone;
    View mLayoutMan;
    View mLayoutWoman;
    View mLayoutSecret;
    /**
     * Position i is shown only when selectSex gets i, so the order must follow the codes 0, 1, 2.
     */
    private View[] mChecks;

    /**
     * -1 means no stored gender, and with -1 no check mark is visible.
     */
    int mOriginalSex = -1;
    int mSexIndex = -1;
    String mSexName;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sex_editor;
    }

    @Override
    protected void afterViewCreated() {
        View.OnClickListener listener = new SexClickListener(this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnDone = findViewById(R.id.btn_done);
        mLayoutMan = findViewById(R.id.layout_sex_man);
        mLayoutWoman = findViewById(R.id.layout_sex_woman);
        mLayoutSecret = findViewById(R.id.layout_sex_secret);
        for (View v : new View[]{mBtnCancel, mBtnDone, mLayoutMan, mLayoutWoman, mLayoutSecret}) {
            v.setOnClickListener(listener);
        }
        mChecks = new View[]{findViewById(R.id.img_sex_man), findViewById(R.id.img_sex_woman),
                findViewById(R.id.img_sex_secret)};

        // A missing uid or row returns null here and leaves mOriginalSex at -1.
        String gender = SettingActivity.queryUserInfo(this, getIntent().getStringExtra("intent_extra_uid"), "gender");
        if (!TextUtils.isEmpty(gender)) {
            mOriginalSex = Integer.parseInt(gender);
        }
        selectSex(mOriginalSex);
    }

    /**
     * Sets both the index and the string sent to the server, so 2 becomes "2". An index outside
     * 0..2 hides all three marks, and its string (for example "-1") is still what submitSex would
     * send.
     */
    final void selectSex(int index) {
        mSexIndex = index;
        mSexName = String.valueOf(index);
        for (int i = 0; i < mChecks.length; i++) {
            mChecks[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
    }

    final void submitSex() {
        Map<String, String> params = new HashMap<>();
        // Sends the string set by the most recent selectSex call.
        params.put("gender", mSexName);
        UserIntentMgr.update(this, params, new SexSocialObserver(this));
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

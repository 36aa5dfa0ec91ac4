/*
 * Single click handler for the settings screen's rows. It matches the clicked view against the
 * activity's layout fields in turn and acts on the first match. Most rows start another screen.
 * The avatar and share rows open popups only when those popups exist, and clear cache, logout and
 * camera adjust hand off to dialog methods on the activity.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.util.GetUri;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class SettingClickListener implements View.OnClickListener
{
    final SettingActivity activity;
    
    SettingClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Views are compared with equals in a fixed order, so a view matching none of the fields
        // falls through with no action.
        if (view.equals(this.activity.mAvatarLayout)) {
            if (this.activity.mPopupView != null) {
                this.activity.mPopupView.show(true);
            }
        }
        else if (view.equals(this.activity.mNicknameLayout)) {
            final Intent intent = new Intent(this.activity, NicknameEditor.class);
            // An empty string is used when user info or its nickname is null, so the editor gets a
            // non-null extra.
            String nickName = "";
            if (this.activity.mUserInfo != null && this.activity.mUserInfo.nickName != null) {
                nickName = this.activity.mUserInfo.nickName;
            }
            intent.putExtra("nickname_string", nickName);
            // Started for a result so the name returned by the nickname editor can come back to
            // the activity under request code 12102.
            this.activity.startActivityForResult(intent, 12102);
        }
        else if (view.equals(this.activity.mSexLayout)) {
            final Intent intent = new Intent(this.activity, SexEditor.class);
            // Only the sex editor gets the user id, under intent_extra_uid; the other screens are
            // launched with no extras.
            intent.putExtra("intent_extra_uid", this.activity.mUid);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mAddressLayout)) {
            final Intent intent = new Intent(this.activity, AccountInfoAddressEditor.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mNetworkLayout)) {
            final Intent intent = new Intent(this.activity, NetworkEditor.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mPrivacyLayout)) {
            this.activity.startActivity(new Intent(this.activity, PrivacySettingsActivity.class));
        }
        else if (view.equals(this.activity.mNotifyLayout)) {
            final Intent intent = new Intent(this.activity, NotifyEditor.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mClearCacheLayout)) {
            this.activity.showClearCacheDialog();
        }
        else if (view.equals(this.activity.mAboutUsLayout)) {
            final Intent intent = new Intent(this.activity, AboutUsEditor.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mFeedbackLayout)) {
            final Intent intent = new Intent(this.activity, SettingFeedbackActivity.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mShareAppLayout)) {
            if (this.activity.mAppShareView != null) {
                this.activity.mAppShareView.show(true);
            }
        }
        else if (view.equals(this.activity.mLogoutLayout)) {
            this.activity.showLogoutDialog();
        }
        else if (view.equals(this.activity.mLoginLayout)) {
            // The login screen's intent is built from mContext rather than from the activity,
            // unlike the other rows.
            final Intent intent = new Intent(this.activity.mContext, LoginActivity.class);
            this.activity.startActivity(intent);
        }
        else if (view.equals(this.activity.mRateAppLayout)) {
            // A false result from judge is the case that logs Setting_RateApp and starts the
            // intent; when it returns true, nothing is launched.
            new GetUri();
            final Intent intent = GetUri.getIntent(this.activity.mContext);
            if (!GetUri.judge(this.activity.mContext, intent)) {
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                UserBehaviorLog.onKVObject(this.activity.mContext, "Setting_RateApp", hashMap);
                this.activity.startActivity(intent);
            }
        }
        else if (view.equals(this.activity.mCameraAdjustLayout)) {
            this.activity.showCameraAdjustDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

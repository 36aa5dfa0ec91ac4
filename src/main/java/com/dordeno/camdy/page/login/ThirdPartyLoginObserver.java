/*
 * Handles the login reply for the register and forgot-password screen, using the activity's
 * sourceType as the login type. On success it copies the user fields from the JSON into the
 * activity, registers the account, and stores the user locally and in the SNS table. It then
 * requests the user info through ThirdPartyLoginInfoObserver, which posts message 3 to finish. The
 * activity's fields are shared state: this class writes them, and the info observer reads userId
 * back.
 */
package com.dordeno.camdy.page.login;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserSocialParameter;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginObserver implements BaseSocialObserver {
    final RegisterAndForgetPasswordActivity activity;

    ThirdPartyLoginObserver(RegisterAndForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundledata) {
        if (event == 131072) {
            // An empty bundle on success ends here, with no save, no info request and no message.
            if (!bundledata.isEmpty()) {
                String strData = bundledata.getString("Notifier_RawData");
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strData);
                    // optString yields an empty string for a missing key, so a reply without id
                    // leaves userId empty rather than null.
                    activity.userId = jsonObject.optString("id");
                    activity.nickname = jsonObject.optString("nickName");
                    activity.mStrAccessToken = jsonObject.optString("token");
                    activity.avatarUrl = jsonObject.optString("avatarUrl");
                    // The backgroundUrl value lands in the activity's userToken field and is
                    // stored below as the background URL.
                    activity.userToken = jsonObject.optString("backgroundUrl");

                } catch (JSONException e) {
                    // If parsing fails, the fields keep their earlier values, and the saves below
                    // still run with them.
                    e.printStackTrace();
                }
                // sourceType is parsed as an int at each use and serves as the login type for the
                // account, the local row and the SNS row alike. A value that is not a decimal
                // number throws NumberFormatException here, before anything is saved.
                JallaRixApp.getInstance().setJallaRixAccount(Integer.parseInt(activity.sourceType), activity.userId, activity.mStrAccessToken, "",
                        activity.nickname, activity.nickname, activity.avatarUrl, "0");
                // 本地保存用户信息
                UserSocialParameter userParameter = new UserSocialParameter();
                // The row is inserted for the user id first, then filled and written back by
                // dbUserUpdate. The SNS expiry below reads lSinaExpiresTime from this object, and
                // this method never sets that field.
                userParameter.dbUserInsert(activity.mContext, activity.userId);
                userParameter.nLoginType = Integer.parseInt(activity.sourceType);
                userParameter.strXYName = activity.nickname;
                userParameter.strXYToken = activity.mStrAccessToken;
                userParameter.strAvatarUrl = activity.avatarUrl;
                userParameter.strBackgroundUrl = activity.userToken;
                userParameter.strXYUID = activity.userId;
                userParameter.dbUserUpdate(activity.mContext);

                ContentValues addValues = new ContentValues();
                addValues.put("accesstoken", activity.mStrAccessToken);
                addValues.put("expiredtime", userParameter.lSinaExpiresTime);
                // The SNS row is keyed by the user id (_id) and keeps the login as sent (account,
                // hashed password) for the silent re-login.
                addValues.put("_id", activity.userId);
                // The account and password come from the screen's phone and password fields,
                // trimmed. The password goes through encryptPassword with 3 whatever the source
                // type.
                addValues.put("uid", activity.phoneET.getText().toString().trim());
                addValues.put("pwd", activity.encryptPassword(3, activity.passwordET.getText().toString().trim()));
                addValues.put("name", activity.nickname);
                addValues.put("nickname", activity.nickname);
                addValues.put("avatar", activity.avatarUrl);
                addValues.put("type", Integer.parseInt(activity.sourceType));
                addValues.put("bindflag", 0);

                int iCount;
                String strQueryKey;
                // For example, sourceType 2 gives the key type= 2. Only an SNS row of that type is
                // overwritten, so each login type keeps a single row.
                strQueryKey = "type" + "= " + Integer.parseInt(activity.sourceType);
                ContentResolver mContentResolver = activity.mContext.getContentResolver();
                iCount = mContentResolver.update(BaseProviderUtils.getTableUri("SNS"), addValues, strQueryKey, null);

                // Zero updated rows means no row of this type exists yet, so the same values are
                // inserted as a new row.
                if (iCount == 0) {
                    mContentResolver.insert(BaseProviderUtils.getTableUri("SNS"), addValues);
                }

                //获取用户信息
                UserIntentMgr.getInfo(activity.mContext, activity.userId, new ThirdPartyLoginInfoObserver(this));

                // The push tag is set right after the info request is sent, without waiting for
                // its answer. It is skipped when no misc listener is registered.
                AppMiscListener appMiscListener = JallaRixApp.getInstance().getAppMiscListener();
                if (appMiscListener != null) {
                    appMiscListener.setPushTag(activity.mContext);
                }
            }
        } else {
            // Any event but 131072 posts message 3 with false; the info observer is never created.
            if (activity.mHandler != null) {
                activity.mHandler.sendMessage(activity.mHandler.obtainMessage(3, false));
            }
        }
    }
}

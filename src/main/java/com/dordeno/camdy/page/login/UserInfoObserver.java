/*
 * Handles the user-info reply after an SNS login: it copies the returned profile into
 * LoginActivity and stores it locally. On flag 131072 it parses the raw JSON and saves the account
 * in JallaRixApp when asked to. It then writes the local user row, updates or inserts the SNS
 * account row for the login type, requests the full info through LoginSuccessObserver and sets
 * push tags. Any other flag posts a false 4099 result to the activity's handler.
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
import com.dordeno.jallarix.common.ResultListener;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoObserver implements BaseSocialObserver{

    final LoginActivity activity;
    final boolean saveAccount;
    final ResultListener listener;

    UserInfoObserver(LoginActivity activity, boolean saveAccount, ResultListener listener) {
        this.activity = activity;
        this.saveAccount = saveAccount;
        this.listener = listener;
    }

    @Override
    public void onNotify(Context context, String event, int flag, final Bundle info) {

        if (flag == 131072) {

            String rawData = info.getString("Notifier_RawData");

            JSONObject json = null;

            try {
                // On a parse error the activity fields keep the values they already had. id is
                // read with getString, so a reply without id also fails here, while the other keys
                // use optString and default to empty strings.
                json = NBSJSONObjectInstrumentation.init(rawData);

                activity.userId = json.getString("id");
                activity.nickname = json.optString("nickName");
                activity.mStrAccessToken = json.optString("token");
                activity.avatarUrl = json.optString("avatarUrl");
                activity.backgroundUrl = json.optString("backgroundUrl");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The account is stored only when saveAccount is set; the same flag sets isFirstLogin
            // below.
            if (saveAccount) {
                JallaRixApp.getInstance().setJallaRixAccount(LoginActivity.loginType,
                        activity.userId, activity.mStrAccessToken, activity.refreshToken, activity.name , activity.nickname, activity.avatarUrl, activity.gender);
            }

            UserSocialParameter userParam = new UserSocialParameter();

            //将账号信息写入到本地数据库中
            userParam.dbUserInsert(context, activity.userId);

            // dbUserInsert runs before these fields are filled, and dbUserUpdate afterwards writes
            // them into the row.
            userParam.nLoginType = LoginActivity.loginType;
            userParam.strXYName = activity.nickname;
            userParam.strXYToken = activity.mStrAccessToken;
            userParam.strAvatarUrl = activity.avatarUrl;
            userParam.strBackgroundUrl = activity.backgroundUrl;
            userParam.strXYUID = activity.userId;


            userParam.dbUserUpdate(context);

            //登录成功后，再向 sns account 数据库插入一条记录

            ContentValues values = new ContentValues();
            values.put("accesstoken", activity.mStrAccessToken);
            values.put("expiredtime", userParam.lSinaExpiresTime);
            // The SNS row is keyed by the user id (_id) and keeps the login as sent (SNS uid and
            // token) for the silent re-login.
            values.put("_id", activity.userId);
            values.put("uid", activity.snsUid);
            values.put("pwd", activity.snsToken);
            values.put("name", activity.name);
            values.put("nickname", activity.nickname);
            values.put("avatar", activity.avatarUrl);
            values.put("type", LoginActivity.loginType);
            values.put("bindflag", 0);
            // Rows are matched by login type. For example, loginType 3 gives the clause "type= 3",
            // and when no row is updated the same values are inserted instead.
            String whereClause = "type= " + LoginActivity.loginType;
            ContentResolver resolver = context.getContentResolver();
            int update = resolver.update(BaseProviderUtils.getTableUri("SNS"), values, whereClause, null);
            if (update == 0) {
                resolver.insert(BaseProviderUtils.getTableUri("SNS"), values);
            }

            // The first-login flag passed to LoginSuccessObserver is 1 exactly when saveAccount is
            // true.
            int isFirstLogin = (saveAccount) ? 1 : 0;

            UserIntentMgr.getInfo(context, activity.userId, new LoginSuccessObserver(this, isFirstLogin));

            // Push tags are set only when the app has a misc listener registered.
            AppMiscListener miscListener = JallaRixApp.getInstance().getAppMiscListener();
            if (miscListener != null) {
                miscListener.setPushTag(context);
            }

        } else {
            // The failure result is posted only when the handler exists.
            if (activity.handler != null) {
                activity.handler.sendMessage(activity.handler.obtainMessage(
                        4099, false));
            }
        }
    }
}

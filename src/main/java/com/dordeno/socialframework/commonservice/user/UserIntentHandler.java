/*
 * Maps user action strings to REST paths and applies the results of completed requests to local
 * state. getAPIUrl answers the path lookup from a static map, and onProcessResponse dispatches on
 * the same action string. After register or login it stores the id and token as common client
 * params, after logout it drops them, and it writes user info or extend info into the UserInfo
 * table through the ContentResolver. Writes update first and insert only if no row changed,
 * matched on the id from the request Bundle. The per-action handlers catch any Throwable and only
 * print it.
 */
package com.dordeno.socialframework.commonservice.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonClient;
import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserIntentHandler extends AbsCommonIntentHandler {
    private static final String PATH_REGISTER = "/api/rest/user/register";
    private static final String PATH_LOGIN = "/api/rest/user/login";
    private static final String PATH_LOGOUT = "/api/rest/user/logout";
    private static final String PATH_BIND_SNS = "/api/rest/user/bindsns";
    private static final String PATH_UNBIND_SNS = "/api/rest/user/unbindsns";
    private static final String PATH_UPDATE = "/api/rest/user/update";
    private static final String PATH_UPDATE_EXTEND = "/api/rest/user/updateextend";
    private static final String PATH_GET_INFO = "/api/rest/user/getinfo";
    private static final String PATH_GET_BATCH_USERS = "/api/rest/user/getBatchUsers";
    private static final String PATH_GET_EXTEND_INFO = "/api/rest/user/getextendinfo";
    private static final String PATH_REPORT = "/api/rest/user/report";
    private static final String PATH_VIDEO_REPORT = "/api/rest/video/report";
    private static final String PATH_RESET_PWD = "/api/rest/user/resetpwd";
    private static final String PATH_BAN = "/api/rest/user/ban";

    /**
     * Keys must equal UserIntentMgr's ACTION_ strings. getAPIUrl returns null for any action not
     * put here.
     */
    private static Map<String, String> API_PATH_MAP = null;
    static {
        // Bind, unbind, batch-info and update-extend actions have paths here but no branch in
        // onProcessResponse, so their responses change no local state.
        API_PATH_MAP = new HashMap<String, String>();
        API_PATH_MAP.put(UserIntentMgr.ACTION_REGISTER, PATH_REGISTER);
        API_PATH_MAP.put(UserIntentMgr.ACTION_LOGIN, PATH_LOGIN);
        API_PATH_MAP.put(UserIntentMgr.ACTION_LOGOUT, PATH_LOGOUT);
        API_PATH_MAP.put(UserIntentMgr.ACTION_BIND_SNS, PATH_BIND_SNS);
        API_PATH_MAP.put(UserIntentMgr.ACTION_UNBIND_SNS, PATH_UNBIND_SNS);
        API_PATH_MAP.put(UserIntentMgr.ACTION_UPDATE, PATH_UPDATE);
        API_PATH_MAP.put(UserIntentMgr.ACTION_GET_INFO, PATH_GET_INFO);
        API_PATH_MAP.put(UserIntentMgr.ACTION_GET_BATCH_INFOS, PATH_GET_BATCH_USERS);
        API_PATH_MAP.put(UserIntentMgr.ACTION_GET_EXTEND_INFO, PATH_GET_EXTEND_INFO);
        API_PATH_MAP.put(UserIntentMgr.ACTION_UPDATE_EXTEND, PATH_UPDATE_EXTEND);
        API_PATH_MAP.put(UserIntentMgr.ACTION_REPORT, PATH_REPORT);
        API_PATH_MAP.put(UserIntentMgr.ACTION_VIDEO_REPORT, PATH_VIDEO_REPORT);
        API_PATH_MAP.put(UserIntentMgr.ACTION_RESET_PWD, PATH_RESET_PWD);
        API_PATH_MAP.put(UserIntentMgr.ACTION_BAN, PATH_BAN);
    }

    @Override
    public String getAPIUrl(String action) {
        return API_PATH_MAP.get(action);
    }

    @Override
    public void onProcessResponse(Context context, String action, SocialResponse response, Bundle data) {
        // A null action or response leaves all local state untouched.
        if (action == null || response == null) {
            return;
        }

        if (UserIntentMgr.ACTION_REGISTER.equals(action)
                || UserIntentMgr.ACTION_LOGIN.equals(action)) {
            // register or login success will return token and id
            if (response.mCompleteCode == 0) {
                // Only a zero mCompleteCode is acted on. The id and token are stored as common
                // params "e" and "f" on the client named "action.social.user.register", and only
                // when both are present, so a success reply missing either leaves the earlier
                // values in place.
                AbsCommonClient client = CommonUtils.getClient("action.social.user.register");
                Object uid = response.getObject("id");
                Object token = response.getObject("token");
                if (uid != null && token != null) {
                    client.putCommonParam("e", uid);
                    client.putCommonParam("f", token);
                }
            }
        } else if (UserIntentMgr.ACTION_LOGOUT.equals(action)) {
            if (response.mCompleteCode == 0) {
                // Removal happens on the client named "action.social.user", the name logout itself
                // is started with.
                AbsCommonClient client = CommonUtils.getClient("action.social.user");
                client.removeCommonParam("e");
                client.removeCommonParam("f");
            }
        } else if (UserIntentMgr.ACTION_UPDATE.equals(action)) {
            onUpdateResponse(context, response, data);
        } else if (UserIntentMgr.ACTION_GET_INFO.equals(action)) {
            onGetInfoResponse(context, response, data);
        } else if (UserIntentMgr.ACTION_GET_EXTEND_INFO.equals(action)) {
            onGetExtendInfoResponse(context, response, data);
        } else if (UserIntentMgr.ACTION_REPORT.equals(action)) {
            onReportResponse(context, response, data);
        } else if (UserIntentMgr.ACTION_VIDEO_REPORT.equals(action)) {
            onReportVideoResponse(context, response, data);
        } else if (UserIntentMgr.ACTION_RESET_PWD.equals(action)) {

        } else if (UserIntentMgr.ACTION_BAN.equals(action)) {

        }
    }

    private void onUpdateResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if (response.mCompleteCode == 0) {
                // The cast expects mResponseObject to be a JSONObject; any other type throws
                // ClassCastException, which the catch below prints.
                JSONObject rsp = (JSONObject) response.mResponseObject;
                // update local user info
                if (rsp != null && data != null) {
                    // An empty Bundle skips the write. The row key comes from the response "id";
                    // optString returns an empty string when that key is absent, and then the
                    // update matches no row.
                    if (!data.isEmpty()) {
                        updateUserInfoFromBundle(context, rsp.optString("id"), data);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void onGetInfoResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if (response.mCompleteCode == 0) {
                JSONObject rsp = (JSONObject) response.mResponseObject;
                // The local row is matched on the "id" the request was sent with, while the stored
                // _id comes from the response; a null data Bundle throws here and is caught below.
                String uid = data.getString("id");
                // save user info
                if (rsp != null) {
                    saveUserInfo(context, uid, rsp);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Upserts one UserInfo row: it updates by uid first and inserts only when zero rows changed.
     * optLong and optInt give 0 and optString gives an empty string for absent keys, so a response
     * missing a field overwrites the stored value; for example, no "nickName" key writes "" to
     * nickName.
     */
    private void saveUserInfo(Context context, String uid, JSONObject rsp) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("UserInfo");

        values.put("_id", rsp.optLong("id"));
        values.put("gender", rsp.optInt("gender"));
        values.put("state", rsp.optInt("state"));
        values.put("nickName", rsp.optString("nickName"));
        values.put("avatarUrl", rsp.optString("avatarUrl"));
        values.put("accountType", rsp.optInt("accountType"));
        values.put("backgroundUrl", rsp.optString("backgroundUrl"));
        values.put("description", rsp.optString("description"));
        values.put("address", rsp.optString("address"));
        // insert when no local row was updated
        if (resolver.update(uri, values, "_id =?", new String[]{uid}) <= 0) {
            resolver.insert(uri, values);
        }
    }

    /**
     * Copies every Bundle entry into ContentValues under its own key, so each key must name a
     * UserInfo column. Values are read with getString, so each is written as text and a non-String
     * entry reads as null. Only an existing row is changed, because the update count is not
     * checked and no insert follows.
     */
    private void updateUserInfoFromBundle(Context context, String accountId, Bundle data) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("UserInfo");

        for (String key : data.keySet()) {
            values.put(key, data.getString(key));
        }
        resolver.update(uri, values, "_id =?", new String[]{accountId});
    }

    private void onGetExtendInfoResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if (response.mCompleteCode == 0) {
                JSONObject rsp = (JSONObject) response.mResponseObject;
                // Same keying as onGetInfoResponse: the row is matched on the requested "id" from
                // the Bundle.
                String uid = data.getString("id");
                // save user extend info
                if (rsp != null) {
                    saveExtendInfo(context, uid, rsp);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void onReportResponse(Context context, SocialResponse response, Bundle data) {
        try {
            if (response.mCompleteCode == 0) {
                JSONObject rsp = (JSONObject) response.mResponseObject;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void onReportVideoResponse(Context context, SocialResponse response, Bundle data) {
    }

    /**
     * Upserts the extend fields into the same UserInfo table with the same update-then-insert rule
     * as saveUserInfo, leaving the profile columns alone on update. Values mix optLong, optInt and
     * optString, so a missing field read as a number becomes 0, while one read as a string becomes
     * an empty string.
     */
    private void saveExtendInfo(Context context, String uid, JSONObject rsp) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("UserInfo");

        values.put("_id", rsp.optLong("id"));
        values.put("permitType", rsp.optLong("permitType"));
        values.put("videoCount", rsp.optInt("videoCount"));
        values.put("collectCount", rsp.optInt("collectCount"));
        values.put("topicCount", rsp.optString("topicCount"));
        values.put("createTopicCount", rsp.optString("createTopicCount"));
        // Column "LikedCount" is filled from the lower-case response key "likedCount".
        values.put("LikedCount", rsp.optInt("likedCount"));
        values.put("commentedCount", rsp.optString("commentedCount"));
        values.put("level", rsp.optString("level"));
        values.put("friendCount", rsp.optString("friendCount"));
        values.put("friendAddSetting", rsp.optString("friendAddSetting"));
        values.put("friendMsgSetting", rsp.optString("friendMsgSetting"));
        // insert when no local row was updated
        if (resolver.update(uri, values, "_id =?", new String[]{uid}) <= 0) {
            resolver.insert(uri, values);
        }
    }

}

/*
 * Public entry points that turn user operations into service requests. Each method registers the
 * caller's observer under a fixed action string, packs its arguments into a Bundle with lower-case
 * keys, and starts the service under a client name together with that action. The action strings
 * are the keys UserIntentHandler uses both to look up the REST path and to choose how a response
 * updates local state. In every method that starts a request, registration comes before
 * startService, so the observer is in place before the request is issued.
 */
package com.dordeno.socialframework.commonservice.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.List;
import java.util.Map;

/**
 * UserIntentMgr for user's functions using intent way.
 */
public class UserIntentMgr {
    /**
     * Changing a value here changes both the observer registration key and the key
     * UserIntentHandler looks up, since both read these constants.
     */
    static final String ACTION_REGISTER = "user.reg";
    static final String ACTION_LOGIN = "user.login";
    static final String ACTION_LOGOUT = "user.logout";
    static final String ACTION_BIND_SNS = "user.bindsns";
    static final String ACTION_UNBIND_SNS = "user.unbindsns";
    static final String ACTION_UPDATE = "user.update";
    static final String ACTION_GET_INFO = "user.getinfo";
    static final String ACTION_GET_BATCH_INFOS = "user.getbatchinfos";
    static final String ACTION_GET_EXTEND_INFO = "user.getextendinfo";
    static final String ACTION_UPDATE_EXTEND = "user.updateextend";
    static final String ACTION_REPORT = "user.report";
    static final String ACTION_VIDEO_REPORT = "user.video.report";
    static final String ACTION_RESET_PWD = "user.resetpwd";
    static final String ACTION_BAN = "user.ban";

    /**
     * register personal account.
     *
     * @param accountType
     * @param account
     * @param password
     * @param nickName
     * @param avatarUrl
     * @param gender
     * @param deviceId
     * @param observer
     */
    public static void register(Context context, String accountType, String account, String password
            , String nickName, String avatarUrl, String gender
            , String deviceId, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_REGISTER, observer);
        // Nick name, avatar URL and gender are sent only when non-empty; account type, account,
        // password and device id are always put, even when null.
        Bundle data = new Bundle();
        data.putString("accounttype", accountType);
        data.putString("account", account);
        data.putString("password", password);
        if (!TextUtils.isEmpty(nickName)) {
            data.putString("nickname", nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            data.putString("avatarurl", avatarUrl);
        }
        if (!TextUtils.isEmpty(gender)) {
            data.putString("gender", gender);
        }
        data.putString("deviceid", deviceId);
        // Register is started under "action.social.user.register", the client whose common params
        // UserIntentHandler sets after register or login succeeds.
        CommonUtils.startService(context
                , "action.social.user.register", ACTION_REGISTER, data);
    }

    /**
     * platform login.
     *
     * @param accountType
     * @param account
     * @param password
     * @param deviceId
     * @param observer
     */
    public static void login(Context context, String accountType, String account, String password
            , String deviceId, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_LOGIN, observer);
        Bundle data = new Bundle();
        data.putString("accounttype", accountType);
        data.putString("account", account);
        data.putString("password", password);
        data.putString("deviceid", deviceId);
        // Login goes through "action.social.user", while the handler stores the returned id and
        // token on the "action.social.user.register" client.
        CommonUtils.startService(context
                , "action.social.user", ACTION_LOGIN, data);
    }

    /**
     * platform logout.
     *
     * @param observer
     */
    public static void logout(Context context, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_LOGOUT, observer);
        // No Bundle is sent; the handler clears the "e" and "f" common params when logout
        // completes with code zero.
        CommonUtils.startService(context
                , "action.social.user", ACTION_LOGOUT, null);
    }

    /**
     * reset password.
     *
     * @param accountType
     * @param account
     * @param password
     * @param observer
     */
    public static void resetPwd(Context context, String accountType, String account, String password
            , BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_RESET_PWD, observer);
        // All three fields are put unconditionally, so a null argument is stored as a null value
        // rather than omitted.
        Bundle data = new Bundle();
        data.putString("accounttype", accountType);
        data.putString("account", account);
        data.putString("password", password);
        CommonUtils.startService(context
                , "action.social.user", ACTION_RESET_PWD, data);
    }

    /**
     * bind sns account.
     *
     * @param snsType
     * @param account
     * @param accessToken
     * @param expire
     * @param userName
     * @param nickName
     * @param avatarUrl
     * @param gender
     * @param observer
     */
    public static void bindSNS(Context context, String snsType, String account, String accessToken
            , String expire, String userName, String nickName, String avatarUrl, String gender
            , BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_BIND_SNS, observer);
        // Unlike register, every profile field is put here even when empty or null.
        Bundle data = new Bundle();
        data.putString("snstype", snsType);
        data.putString("account", account);
        data.putString("accesstoken", accessToken);
        data.putString("expire", expire);
        data.putString("username", userName);
        data.putString("nickname", nickName);
        data.putString("avatarurl", avatarUrl);
        data.putString("gender", gender);
        CommonUtils.startService(context
                , "action.social.user", ACTION_BIND_SNS, data);
    }

    /**
     * unbind sns account.
     *
     * @param snsType
     * @param account
     * @param observer
     */
    public static void unbindSNS(Context context, String snsType, String account
            , BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_UNBIND_SNS, observer);
        Bundle data = new Bundle();
        data.putString("snstype", snsType);
        data.putString("account", account);
        CommonUtils.startService(context
                , "action.social.user", ACTION_UNBIND_SNS, data);
    }

    /**
     * update user info.
     *
     * @param observer
     */
    public static void update(Context context, Map<String, String> params
            , BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_UPDATE, observer);
        Bundle data = new Bundle();
        // Keys are copied unchanged. A null params map throws here, after the observer has been
        // registered; an empty map sends an empty Bundle.
        for (String key : params.keySet()) {
            data.putString(key, params.get(key));
        }
        CommonUtils.startService(context
                , "action.social.user", ACTION_UPDATE, data);
    }

    /**
     * get user info.
     *
     * @param userId
     * @param observer
     */
    public static void getInfo(Context context, String userId, BaseSocialObserver observer) {
        // An empty or null userId returns before the observer is registered, so for that call no
        // request starts and the observer is never registered.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CommonUtils.registerAPIObserverMgr(ACTION_GET_INFO, observer);
        Bundle data = new Bundle();
        data.putString("id", userId);
        CommonUtils.startService(context
                , "action.social.user", ACTION_GET_INFO, data);
    }

    /**
     * get batch user info.
     *
     * @param ids
     * @param observer
     */
    public static void getBatchInfos(Context context, List<String> ids, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BATCH_INFOS, observer);
        Bundle data = new Bundle();
        // The list is sent in its toString form, so ids "1" and "2" become the single string "[1,
        // 2]"; a null list throws after the observer is registered.
        data.putString("ids", ids.toString());
        CommonUtils.startService(context
                , "action.social.user", ACTION_GET_BATCH_INFOS, data);
    }

    /**
     * get user extend info.
     *
     * @param userId
     * @param observer
     */
    public static void getExtendInfo(Context context, String userId, BaseSocialObserver observer) {
        // Unlike getInfo there is no empty check, and the request goes through
        // "action.social.user.register"; the handler keys the stored row on this "id".
        CommonUtils.registerAPIObserverMgr(ACTION_GET_EXTEND_INFO, observer);
        Bundle data = new Bundle();
        data.putString("id", userId);
        CommonUtils.startService(context
                , "action.social.user.register", ACTION_GET_EXTEND_INFO, data);
    }

    /**
     * report user's invalid action.
     *
     * @param reported
     * @param description
     * @param observer
     */
    public static void report(Context context, String reported, String description
            , BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_REPORT, observer);
        Bundle data = new Bundle();
        data.putString("reported", reported);
        // The reason is always the string "9"; description is added only when non-empty.
        data.putString("reason", String.valueOf(9));
        if (!TextUtils.isEmpty(description)) {
            data.putString("description", description);
        }
        CommonUtils.startService(context
                , "action.social.user", ACTION_REPORT, data);
    }

    /**
     * report video's invalid action.
     *
     * @param id video id
     * @param observer
     */
    public static void reportVideo(Context context, String id, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_VIDEO_REPORT, observer);
        Bundle data = new Bundle();
        data.putString("id", id);
        // Same fixed reason as report; the video id travels under "id".
        data.putString("reason", String.valueOf(9));
        CommonUtils.startService(context
                , "action.social.user", ACTION_VIDEO_REPORT, data);
    }

    /**
     * banUser.
     *
     * @param userId
     * @param operation
     * @param ttl
     * @param observer
     */
    public static void banUser(Context context, String userId, int operation, String ttl, BaseSocialObserver observer) {
        CommonUtils.registerAPIObserverMgr(ACTION_BAN, observer);
        Bundle data = new Bundle();
        data.putString("userId", userId);
        // operation is sent as its decimal string, for example 2 becomes "2"; ttl is added only
        // when non-empty.
        data.putString("operation", String.valueOf(operation));
        if (!TextUtils.isEmpty(ttl)) {
            data.putString("ttl", ttl);
        }
        // Ban is started under "action.social.user.register", and the handler takes no local
        // action on its response.
        CommonUtils.startService(context
                , "action.social.user.register", ACTION_BAN, data);
    }
}

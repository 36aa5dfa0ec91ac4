/*
 * Reads the signed-in account and cached user profiles through the content provider, using the
 * table URIs from BaseProviderUtils. Every query closes its cursor and logs any Throwable instead
 * of throwing it. A failed account or profile read returns null, and a failed topic read returns
 * what was read so far. Updates are not caught, so provider errors reach the caller. Access is
 * through the lazily created getInstance().
 */
package com.dordeno.jallarix.studio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account (the "UserAccount" row the login writes: _id is the studio uid, token the
 * access token) and the cached profiles of users ("UserInfo", "TopicUsers").
 */
public class UserInfoMgr {

    private static final String TAG = UserInfoMgr.class.getSimpleName();

    private static UserInfoMgr instance = null;

    /**
     * Fields the query does not fill keep their defaults, null or 0; topic participants fill only
     * userId, nickName and avatarUrl.
     */
    public static class UserInfo {
        public String userId = null;
        public String nickName = null;
        public String avatarUrl = null;
        public String backgroundUrl = null;
        public int permitType = 0;
        public int friendAddSetting = 0;
        public int friendMsgSetting = 0;
    }

    private UserInfoMgr() {
    }

    /**
     * synchronized so two threads calling it at the same time get the same instance.
     */
    public static synchronized UserInfoMgr getInstance() {
        if (instance == null) {
            instance = new UserInfoMgr();
        }
        return instance;
    }

    public boolean isAccountRegister(Context context) {
        // A missing row, an empty _id or a failed query all count as not registered.
        return !TextUtils.isEmpty(getStudioUID(context));
    }

    public String getStudioUID(Context context) {
        return queryAccount(context, "_id");
    }

    public String getUserToken(Context context) {
        return queryAccount(context, "token");
    }

    /**
     * The column of the last account row (the login keeps one), or null when nobody is signed in.
     */
    private String queryAccount(Context context, String column) {
        Cursor cursor = null;
        try {
            // The account table is read through the same provider as the profile tables, not from
            // preferences.
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("UserAccount"),
                    new String[]{column}, "_id is not null", null, null);
            // moveToLast picks the last row in the provider's default order, so if there are
            // several rows, the newest in that order wins.
            if (cursor != null && cursor.moveToLast()) {
                return cursor.getString(0);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "queryAccount: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The cached profile of the user, or null when there is none.
     */
    public UserInfo getUserInfo(Context context, String uid) {
        // An empty or null uid returns null without querying.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        UserInfo info = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("UserInfo"),
                    null, "_id = ?", new String[]{uid}, null);
            // Only the first matching row is used; since _id is matched, at most one is expected.
            if (cursor != null && cursor.moveToFirst()) {
                info = new UserInfo();
                info.userId = cursor.getString(cursor.getColumnIndex("_id"));
                info.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                info.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
                info.backgroundUrl = cursor.getString(cursor.getColumnIndex("backgroundUrl"));
                info.permitType = cursor.getInt(cursor.getColumnIndex("permitType"));
                info.friendAddSetting = cursor.getInt(cursor.getColumnIndex("friendAddSetting"));
                info.friendMsgSetting = cursor.getInt(cursor.getColumnIndex("friendMsgSetting"));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "getUserInfo: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * The cached participants of a topic, in the order they were stored.
     */
    public List<UserInfo> getTopicUsersInfoList(Context context, String topicId) {
        // Created before the query so the caller always gets a list, never null: empty when
        // nothing matches, or holding the rows read before an error.
        List<UserInfo> list = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("TopicUsers"),
                    null, "topicId = ?", new String[]{topicId}, null);
            // Checking for null in the loop condition covers a provider that returns no cursor.
            while (cursor != null && cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.userId = cursor.getString(cursor.getColumnIndex("userId"));
                info.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                info.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
                list.add(info);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "getTopicUsersInfoList: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void updateStudioAvatar(Context context, String uid, String avatarUrl) {
        updateStudio(context, uid, "avatarUrl", avatarUrl);
    }

    public void updateStudioBg(Context context, String uid, String backgroundUrl) {
        updateStudio(context, uid, "backgroundUrl", backgroundUrl);
    }

    /**
     * Writes the value into the account row and the profile row of uid.
     */
    private void updateStudio(Context context, String uid, String column, String value) {
        // An empty uid updates nothing.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        String[] args = new String[]{uid};
        // The same values and _id argument go to both tables. For example, updateStudioAvatar(ctx,
        // "42", url) sets avatarUrl where _id = "42" first in UserAccount, then in UserInfo. A
        // table with no such row is left unchanged, because update never inserts.
        for (String table : new String[]{"UserAccount", "UserInfo"}) {
            Uri uri = BaseProviderUtils.getTableUri(table);
            context.getContentResolver().update(uri, values, "_id = ?", args);
        }
    }
}

/*
 * Holds one signed-in user's account and profile data in public mutable fields, and copies a few
 * of them to and from the UserAccount table through the content resolver, using a URI from
 * BaseProviderUtils. dbUserInsert clears the table and writes one row keyed by the user id.
 * dbUserUpdate rewrites that row's token, name and image URLs. dbUserQuery loads the newest usable
 * row back into the fields. The three methods share the table and strXYUID, so the id set by an
 * insert or a query is the key that a later update matches on.
 */
package com.dordeno.socialframework.commonservice.user;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;

public class UserSocialParameter {

    private static final String TAG = UserSocialParameter.class.getSimpleName();

    public String strXYUID;
    public String strXYName;
    public String strXYPWD;
    public String strXYToken;
    public String strSinaAccessToken;
    public long lSinaExpiresTime;
    public String strAvatarUrl;
    public String strSinaUID;
    public String strSinaName;
    public String strSinaScreenName;
    public String strCellPhone;
    public String strSchool;
    public String strEmail;
    public int iShareFlag;
    public int nLoginType;//登录类别
    public String strUserRegisterKey;
    public long lTokenExpiredTime;
    public String strLevel;
    public int nFans;
    public int nFollows;
    public String strDevice;
    public String strLocation;
    public String strDescription;
    public String strBackgroundUrl;
    public int nGender;
    public int nFollowed;
    public String strCountryId;
    public String strProvinceId;
    public String strCityId;
    public int nPubVideos;

    /**
     * Sets placeholder text for the name and password, an empty avatar URL and an nGender of 2.
     * nLoginType is never assigned here, so it keeps Java's default of 0.
     */
    public UserSocialParameter() {
        strXYUID = null;
        strXYName = "loginname";
        strXYPWD = "pwd";
        strXYToken = null;
        strSinaAccessToken = null;
        lSinaExpiresTime = 0;
        strAvatarUrl = "";
        strSinaUID = null;
        strSinaName = null;
        strSinaScreenName = null;
        strCellPhone = null;
        strSchool = null;
        strEmail = null;
        iShareFlag = 0;
        strUserRegisterKey = null;
        lTokenExpiredTime = 0;
        strLevel = null;
        nFans = 0;
        nFollows = 0;
        strDevice = null;
        strLocation = null;
        strDescription = null;
        strBackgroundUrl = null;
        nGender = 2;
        nFollowed = 0;
        strCountryId = null;
        strProvinceId = null;
        strCityId = null;
        nPubVideos = 0;

    }

    /**
     * Every existing UserAccount row is deleted before the insert, so afterwards the table holds
     * only this user's row. The token column gets the id itself, and dbUserQuery checks for that
     * before it accepts the id. For example, inserting "123" stores _id=123 and token=123, and a
     * later query sets strXYUID to "123". An empty or null id leaves the token out, and
     * dbUserQuery then skips the row.
     */
    public void dbUserInsert(Context context, String userID) {
        LogUtils.d(TAG, "dbUserInsert strXYUID＝" + userID);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = BaseProviderUtils.getTableUri("UserAccount");

        resolver.delete(uri, null, null);

        ContentValues values = new ContentValues();
        values.put("_id", userID);
        if (!TextUtils.isEmpty(userID)) {
            values.put("token", userID);
        }

        resolver.insert(uri, values);

        strXYUID = userID;
    }

    /**
     * Updates the row whose _id equals strXYUID. If no row matched, it inserts the same values
     * instead. Unlike dbUserInsert, it leaves any other rows in place.
     */
    public void dbUserUpdate(Context context) {
        LogUtils.d(TAG, "dbUserUpdate");

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        values.put("_id", strXYUID);
        if (!TextUtils.isEmpty(strXYUID)) {
            values.put("token", strXYUID);
        }
        // The token column ends up holding strXYToken, because a later put with the same key
        // replaces the earlier one. If that token differs from the id, as with _id "123" and token
        // "abc", the next dbUserQuery sets strXYUID to null.
        values.put("token", strXYToken);
        values.put("nickName", strXYName);
        values.put("avatarUrl", strAvatarUrl);
        values.put("backgroundUrl", strBackgroundUrl);

        Uri uri = BaseProviderUtils.getTableUri("UserAccount");
        int nRet = resolver.update(uri, values, "_id= ?", new String[]{strXYUID});
        if (nRet <= 0) {
            // we don't have a user's information
            resolver.insert(uri, values);
        }
    }

    /**
     * Selects rows whose _id is not null and walks backward from the last one. Rows whose _id is
     * an empty string are skipped, and the loop stops at the first accepted row. Any exception is
     * swallowed, so fields assigned before the failure keep their new values. A null cursor leaves
     * every field unchanged.
     */
    public void dbUserQuery(Context context) {

        LogUtils.d(TAG, "dbUserQuery");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = BaseProviderUtils.getTableUri("UserAccount");

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, "_id is not null", null,
                    null);

            if (cursor == null) {
                return;
            }

            boolean hasData = cursor.moveToLast();
            while (hasData) {
                String xyUid = cursor.getString(cursor.getColumnIndex("_id"));
                if (TextUtils.isEmpty(xyUid)) {
                    hasData = cursor.moveToPrevious();
                    continue;
                }

                //使用最后一个用户登录
                String token = cursor.getString(cursor.getColumnIndex("token"));
                if (xyUid != null && xyUid.equals(token)) {
                    strXYUID = xyUid;
                } else {
                    strXYUID = null;
                }

                strXYToken = cursor.getString(cursor.getColumnIndex("token"));
                strXYName = cursor.getString(cursor.getColumnIndex("nickName"));
                strXYPWD = cursor.getString(cursor.getColumnIndex("accountPassword"));
                strAvatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
                break;
            }
        } catch (Throwable e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }

    }
}

/*
 * Holds the signed-in state for one social network in a SnsDataItem. updateData overwrites that
 * item from a Bundle keyed by the SNS_ constants. isAuthed checks the item for a uid and for an
 * expiry still at least an hour away. unAuth clears the item and reports through mListener.
 */
package com.dordeno.jallarix.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class SnsBase {

    public static final String SNS_ACCESSTOKEN = "accesstoken";
    public static final String SNS_EXPIREDTIME = "expiredtime";
    public static final String SNS_UID = "uid";
    public static final String SNS_NAME = "name";
    public static final String SNS_NICKNAME = "nickname";
    public static final String SNS_GENDER = "gender";
    public static final String SNS_AVATAR = "avatar";
    public static final String SNS_LOCATION = "location";
    public static final String SNS_DESCRIPTION = "description";
    public static final String SNS_UPDATETIME = "updatetime";

    //min time counter
    private static final int MIN_EXPIRED_IN = 3600;

    /**
     * Inner class, so each item belongs to one SnsBase; every field is a String, including the
     * times, which isAuthed parses.
     */
    public class SnsDataItem {
        public String mAccessToken;
        public String mExpiredTime;
        public String mUid;
        public String mName;
        public String mScreenName;
        public String mGender;
        public String mAvatar;
        public String mUpdateTime;
    }

    /**
     * Called by unAuth, so it must be set before unAuth runs.
     */
    public SnsListener mListener;

    public SnsListener mAuthListener;

    protected SnsDataItem mSnsDataItem = new SnsDataItem();

    /**
     * Takes three %s arguments for String.format.
     */
    protected String mSnsContentFormat = "%s %s 快来围观我的精彩微视频！>> %s (通过#小影#创作)";

    public abstract void init(Context context, SnsListener snsListener);

    public abstract void unInit();

    public abstract void auth(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void share(int type, Bundle args);

    public abstract int getMaxWords();

    public abstract int filterErrorCode(int errCode);

    public abstract void getFriends(SnsFriendsListener listener, int offset, int count);

    /**
     * args must not be null. A key missing from it sets that field to null, because
     * Bundle.getString returns null.
     */
    public void updateData(Bundle args) {

        if(null == mSnsDataItem) {
            mSnsDataItem = new SnsDataItem();
        }

        mSnsDataItem.mAccessToken = args.getString(SNS_ACCESSTOKEN);
        mSnsDataItem.mExpiredTime = args.getString(SNS_EXPIREDTIME);
        mSnsDataItem.mUid = args.getString(SNS_UID);
        mSnsDataItem.mName = args.getString(SNS_NAME);
        // The nickname key fills mScreenName.
        mSnsDataItem.mScreenName = args.getString(SNS_NICKNAME);
        mSnsDataItem.mGender = args.getString(SNS_GENDER);
        mSnsDataItem.mAvatar = args.getString(SNS_AVATAR);
        mSnsDataItem.mUpdateTime = args.getString(SNS_UPDATETIME);
    }

    public SnsDataItem getSnsDataItem() {
        return mSnsDataItem;
    }

    public abstract void unregisterAuthListener();

    public boolean isAuthed() {

        // Not signed in unless a uid is stored.
        if(null == mSnsDataItem) {
            return false;
        }

        if(TextUtils.isEmpty(mSnsDataItem.mUid)) {
            return false;
        }

        long expiredTime = 0;
        long updateTime = 0;

        try {
            // A null or non-numeric string throws here; the catch turns it into 0.
            expiredTime = Long.valueOf(mSnsDataItem.mExpiredTime);
        } catch (Exception e) {
            expiredTime = 0;
        }

        try {
            updateTime = Long.valueOf(mSnsDataItem.mUpdateTime);
        } catch (Exception e) {
            updateTime = 0;
        }

        //deadline time = update time + expire time(s)
        long delta = Math.abs(System.currentTimeMillis() - updateTime) / 1000;
        // Example: lifetime 7200 s, updated 1800000 ms ago, so delta is 1800, which is at most
        // 7200 - 3600 = 3600, giving true. A lifetime of 0 gives a limit of -3600, so the result
        // is false.
        return delta <= (expiredTime - MIN_EXPIRED_IN);
    }

    /**
     * snsType is only passed through to the callback; all stored fields become null.
     */
    public void unAuth(int snsType) {

        if(null == mSnsDataItem) {
            return;
        }

        //clear others data
        mSnsDataItem.mAccessToken = null;
        mSnsDataItem.mExpiredTime = null;
        mSnsDataItem.mUid = null;
        mSnsDataItem.mName = null;
        mSnsDataItem.mScreenName = null;
        mSnsDataItem.mAvatar = null;
        mSnsDataItem.mGender = null;
        mSnsDataItem.mUpdateTime = null;

        //auth callback
        mListener.onUnAuthComplete(snsType);

    }

}

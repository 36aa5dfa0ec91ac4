/*
 * Defines a manager for several social networks, each chosen by an int snsType from the
 * SHARE_SNS_TYPE_ constants at the end of the class, with abstract hooks for setup, auth, share,
 * friends and stored user data. The manager is also its own SnsListener. Each callback is passed
 * on to the outside listener set through setSnsListener, but only when that listener is not null.
 * onAuthComplete first stores the returned data through updateData and only then passes the event
 * on. The shorter auth and share overloads fill in null for the Activity or the listener and call
 * the full abstract forms.
 */
package com.dordeno.jallarix.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class AbstractSNSMgr implements SnsListener {

    public final static int ERR_CODE_RETRY = 10000;
    public final static int ERR_CODE_REAUTH = 10001;
    public final static int ERR_CODE_CLIENT_DELAY = 10002;
    public final static int ERR_CODE_SERVER_DELAY = 10003;

    // share interface parameters
    public static final String EXTRA_SHARE_CONTENT_SHARE_MORE = "content_share_more";
    /**
     * Keys for the Bundle that callers hand to share; EXTRA_SHARE_PAGE_URL_TYPE takes one of the
     * PAGE_URL_TYPE_ values below.
     */
    public static final String EXTRA_SHARE_CONTENT = "content";
    public static final String EXTRA_SHARE_TITLE = "title";
    public static final String EXTRA_SHARE_SECOND_TITLE = "second_title";
    public static final String EXTRA_SHARE_ACTION_MSG = "action_msg";
    public static final String EXTRA_SHARE_USER_MSG = "user_msg";
    public static final String EXTRA_SHARE_POSTER_URL = "poster_url";
    public static final String EXTRA_SHARE_POSTER_FILE_PATH = "poster_file_path";
    public static final String EXTRA_SHARE_THUMB_URL = "thumb_url";
    public static final String EXTRA_SHARE_THUMB_FILE_PATH = "thumb_file_path";
    public static final String EXTRA_SHARE_PAGE_URL = "page_url";
    public static final String EXTRA_SHARE_ACTION_LINK = "action_link";
    public static final String EXTRA_SHARE_FRIENDS = "friends";
    public static final String EXTRA_SHARE_PAGE_URL_TYPE = "page_url_type";
    public static final String EXTRA_SHARE_WEIXIN_ISTIMELINE = "istimeline";
    public static final String EXTRA_SHARE_WEIXIN_TRANSACTION = "transaction";

    public static final String PAGE_URL_TYPE_VIDEO = "page_url_video";
    public static final String PAGE_URL_TYPE_OTHER = "page_url_other";

    public static enum MTA_ACTIVITY_STATE {
        ON_CREATE, ON_RESUME, ON_PAUSE, ON_DESTORY
    }

    /**
     * Receives one of the lifecycle states from MTA_ACTIVITY_STATE for the given Activity.
     */
    public abstract void mtaStat(Activity act, MTA_ACTIVITY_STATE state);

    public abstract void init(Context context, int snsType);

    public abstract void uninit(int snsType);


    /**
     * Full form of share, which subclasses implement; the overloads further down pass a null
     * Activity, so an implementation must accept one.
     */
    public abstract void share(Activity activity, int snsType, int shareType, Bundle bundle, SnsListener listener);

    public abstract boolean isAuthed(int snsType);

    //auth execute actions

    public abstract void auth(int snsType, Activity activity, SnsListener listener);

    public abstract void setup(Context context, int snsType);

    /**
     * A null listener turns off forwarding; each callback below checks for null before calling it.
     */
    public void setSnsListener(SnsListener listener) {
        this.mExternalListener = listener;
    }

    /**
     * Passes a null listener, so the auth result only reaches this manager's own callbacks and the
     * listener from setSnsListener.
     */
    public void auth(int snsType,Activity activity){
        auth(snsType, activity, null);
    }

    
    //authorize call back
    public abstract void authorizeCallBack (Activity act, int requestCode, int resultCode, int snsType,Intent data, SnsListener listener);

    public abstract void unregisterAuthListener();

    //unAuth execute actions
    public abstract void unAuth(int snsType,Activity activity);

    /**
     * Calls the full form with a null Activity.
     */
    public void share(int snsType, int shareType, Bundle bundle,SnsListener listener){
        share(null, snsType, shareType, bundle, listener);
    }

    /**
     * Calls the full form with a null Activity and a null listener.
     */
    public void share(int snsType, int shareType, Bundle bundle){
        share(null, snsType, shareType, bundle, null);
    }

    //get friend execute actions

    public abstract void getFriends(SnsFriendsListener listener, int snsType, int offset, int count);

    public abstract void showFriendShip(SnsFriendsListener listener, int snsType);

    public abstract void createFriendShip(int snsType, SnsFriendsListener listener);

    //update data
    public abstract void updateData(int snsType, Bundle args);

    public abstract SnsBase.SnsDataItem getSnsDataItem(int snsType);

    /**
     * Starts out null, so callbacks that arrive before setSnsListener are not passed on;
     * onAuthComplete still stores its data.
     */
    private SnsListener mExternalListener = null;

    /**
     * The switch holds only a default branch, so the result is "@" for every snsType.
     */
    public static String getAtSign(int snsType) {
        String ch = "@";

        switch(snsType) {
        default:
            break;
        }

        return ch;
    }

    @Override
    public void onAuthComplete(int snsType, Bundle args) {
        // Runs before the outside listener is told, so that listener sees the data already stored
        // for snsType.
        updateData(snsType, args);
        if (mExternalListener != null) {
            mExternalListener.onAuthComplete(snsType, args);
        }
    }

    @Override
    public void onUnAuthComplete(int snsType) {
        if (mExternalListener != null) {
            mExternalListener.onUnAuthComplete(snsType);
        }
    }

    @Override
    public void onAuthCancel(int snsType) {
        if (mExternalListener != null) {
            mExternalListener.onAuthCancel(snsType);
        }
    }

    @Override
    public void onShareComplete(int snsType, int shareType, String msg) {
        if (mExternalListener != null) {
            mExternalListener.onShareComplete(snsType, shareType, msg);
        }
    }

    @Override
    public void onShareError(int snsType, int shareType, int errCode, String msg) {
        if (mExternalListener != null) {
            mExternalListener.onShareError(snsType, shareType, errCode, msg);
        }
    }

    public abstract void onNewIntent(Intent intent, int type);

    /**
     * Network ids are not contiguous; 25 to 31 are also declared out of numeric order, with MEIPAI
     * 27 ahead of GOOGLE 25.
     */
    public static final int SHARE_SNS_TYPE_DEVICEID = 0;
    public static final int SHARE_SNS_TYPE_SINAWEIBO = 1;
    public static final int SHARE_SNS_TYPE_JALLARIX = 2;

    public static final int SHARE_SNS_TYPE_WEIXIN_FRIENDSCIRCLE = 6;
    public static final int SHARE_SNS_TYPE_WEIXIN_FRIENDS = 7;

    public static final int SHARE_SNS_TYPE_QQSPACE = 10;
    public static final int SHARE_SNS_TYPE_QQ = 11;
    public static final int SHARE_SNS_TYPE_FRIENDSNET = 12;

    public static final int SHARE_SNS_TYPE_TENCENTWEIBO = 14;
    public static final int SHARE_SNS_TYPE_RENREN = 15;
    public static final int SHARE_SNS_TYPE_BAIDUSPACE = 16;
    public static final int SHARE_SNS_TYPE_BAIDUBAR = 17;

    public static final int SHARE_SNS_TYPE_DOUBAN = 20;

    public static final int SHARE_SNS_TYPE_MEIPAI = 27;
    public static final int SHARE_SNS_TYPE_GOOGLE = 25;
    public static final int SHARE_SNS_TYPE_YOUTUBE = 26;
    public static final int SHARE_SNS_TYPE_FACEBOOK = 28;
    public static final int SHARE_SNS_TYPE_TWITTER  = 29;
    public static final int SHARE_SNS_TYPE_TUDOU = 30;
    public static final int SHARE_SNS_TYPE_INSTAGRAM = 31;
}

/*
 * Listener that App installs into JallaRixApp to set up push, instant messaging and image
 * downloads. Its constructor registers an ImageFetcherListener, which runs downloads through
 * HttpUtil and posts retries to its own handler thread. initIMClient queues each request's
 * parameters in imClientInitList and starts a FlushPendingTask on this listener; initIMSession
 * holds the two setup paths, one for login and one for logout. setPushTag sends the device id, app
 * key, studio uid and locally stored tags to PushClient, then asks the server for tags at most
 * once every eight hours. parseCode, pushTypeName and logKVEvent are package-visible helpers.
 */
package com.dordeno.camdy;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dordeno.camdy.notification.CurrentActivityKeeper;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.socialframework.productservice.push.PushIntentMgr;
import com.dordeno.jallarix.AppMiscListenerImpl;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ResultListener;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.Utils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcher;
import com.dordeno.jallarix.im.IMListener;
import com.dordeno.jallarix.pushclient.PushClient;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.jallarix.api.internal.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListener extends AppMiscListenerImpl {

    private static final String TAG = "AppListener";

    /**
     * pushTypeName names this type Chat, the same as types 2001 to 2005.
     */
    private static final int chatMsgType = 10001;


    private static final String chatServiceName = "ChatService";
    private static final String pushServiceName = "PushService";

    /**
     * Holds the time of the last server tag fetch, in epoch milliseconds stored as a string.
     * refreshPushTags only reads it, with default "0", and the key is package-visible.
     */
    static final String pushTagTimeKey  = "home_key_last_get_server_push_tag_time_stamp";
    /**
     * 8*60*60 = 28800 seconds, which is eight hours between server tag fetches.
     */
    private static final int pushTagIntervalSeconds  = 8*60*60;

    public static int mNotificationId = 0;
    private final Context mContext;

    private ImageFetcher.ImageFetcherHttpListener imageFetcherListener = null;


    /**
     * initIMClient appends to this list while holding this object's monitor; the ArrayList itself
     * has no locking of its own.
     */
    List<IMInitParams> imClientInitList = new ArrayList<>();

    private AppListener(){
        mContext = null;
    }

    /**
     * Every construction starts a new HandlerThread through ImageFetcherListener and installs that
     * listener on ImageFetcher.
     */
    public AppListener(Context context){
        this.mContext = context;
        imageFetcherListener = new ImageFetcherListener(context);
        ImageFetcher.setFetcherHttpListener(imageFetcherListener);
    }

    /**
     * Hands the launcher icon and the ids from the custom notification layout to the push service,
     * sets a PushEventListener that refers back to this object, and registers
     * CurrentActivityKeeper for activity lifecycle callbacks on the application.
     */
    @Override
    public void initPushClient(Context context) {
        PushClient.initPushService(context, R.mipmap.ic_launcher,R.layout.customer_notitfication_layout,R.id.icon, R.id.title, R.id.text);
        PushClient.setSilenceTime(context, 21, 0, 8, 30);
        PushClient.setListener(new PushEventListener(this));
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new CurrentActivityKeeper());
    }

    /**
     * synchronized, so concurrent calls add to imClientInitList one at a time; every call enqueues
     * its arguments and then starts a new FlushPendingTask.
     */
    @Override
    public synchronized void initIMClient(Context context, int channelId, boolean logout) {
        imClientInitList.add(
                new IMInitParams(context, channelId,logout)
        );
        new FlushPendingTask(this).execute();
    }

    /**
     * Holds the arguments of one initIMClient call; the field isLoggedIn receives the value passed
     * as logout.
     */
    static final class IMInitParams {
        Context ctx;
        int type;
        boolean isLoggedIn;

        IMInitParams(Context ctx, int type, boolean isLoggedIn) {
            this.ctx = ctx;
            this.type = type;
            this.isLoggedIn = isLoggedIn;
        }
    }

    /**
     * Replaced by a new ImNotificationListener each time initIMSession runs with logout false, and
     * left unchanged on the logout path.
     */
    IMListener imListener = null;

    /**
     * With logout false, it initialises IMClient on the channel and sets notification type 3 when
     * pref_receive_notification is on (default true), or 0 otherwise; background notifications
     * follow the same preference. With logout true, it sets type 0, stores the current im_username
     * as PREF_CHAT_LAST_LOGIN_USER only if nothing is stored yet, marks the app as inited and
     * turns background notifications off. Both paths end by initialising IMLoginMgr.
     */
    final void initIMSession(Context ctx, int channelId,boolean logout) {
        if (!logout) {
            IMClient.init(ctx, channelId);
            boolean isAppSettingsOpen = AppPreferencesSetting.getInstance().getAppSettingBoolean("pref_receive_notification", true);
            IMClient.setNotificationType(isAppSettingsOpen ? 3 : 0);
            IMListener new_imListener = new ImNotificationListener(this,ctx);
            imListener = new_imListener;
            IMClient.registerListener(new_imListener);
            IMClient.setShowNotificationInBackgroud(isAppSettingsOpen);
            IMLoginMgr.getInstance().init(ctx);
        } else {
            IMClient.setNotificationType(0);

            AppPreferencesSetting settings = AppPreferencesSetting.getInstance();
            String oldUserName = settings.getAppSettingStr("PREF_CHAT_LAST_LOGIN_USER", null );
            if (oldUserName == null) {
                String curUserName = settings.getAppSettingStr("im_username",null);
                settings.setAppSettingStr("PREF_CHAT_LAST_LOGIN_USER",curUserName);
            }

            IMClient.setAppInited();
            IMClient.setShowNotificationInBackgroud(false);
            IMLoginMgr.getInstance().init(ctx);
        }
    }

    /**
     * Does nothing when no device_id is stored; otherwise it sends the local tags first and only
     * then considers a server refresh.
     */
    @Override
    public void setPushTag(Context context) {
        String deviceStr = KeyValueMgr.get(context, "device_id");
        if (!TextUtils.isEmpty(deviceStr)) {
            PushClient.setPushTags(context,
                    Utils.getMetaDataValue(context, "JallaRix_AppKey", null),
                    deviceStr,
                    UserInfoMgr.getInstance().getStudioUID(context),
                    loadPushTags(context));
            refreshPushTags(context);
        }
    }

    /**
     * Worked example: a stored "0" (never fetched) gives the current epoch time in seconds, far
     * above 28800, so the fetch runs; a time stored three hours ago gives 10800 and skips it.
     * Math.abs makes a stored future time count by its distance. A non-numeric stored string makes
     * Long.parseLong throw outside the try.
     */
    private void refreshPushTags(final Context context){
        String timestampString = AppPreferencesSetting.getInstance().getAppSettingStr(pushTagTimeKey, "0") ;

        long timestamp = Long.parseLong(timestampString);

        Long diff = Math.abs(System.currentTimeMillis() - timestamp) / 1000;
        if (diff >= pushTagIntervalSeconds) {
            try {
                PushIntentMgr.getTag(context, PushClient.getGCMRegistrationId(context),PushClient.getXMPushRegistrationId(context),PushClient.getJPushRegistrationId(context),PushClient.getGeTuiRegistrationId(context), new PushTagObserver(this));
            } catch (Exception e) {
                LogUtils.e(TAG, "getServerPushTags ERROR");
            }
        }
    }


    /**
     * Reads only the first row of the PushTag table. A null cursor or an empty table leaves both
     * strings empty. The result is a LinkedHashSet, so static tags keep their place ahead of
     * dynamic ones and duplicates collapse. If parsing throws, the error is logged and whatever
     * was added so far is returned; for example, static tags survive a bad dynamic_tag.
     */
    private LinkedHashSet loadPushTags(Context context) {
        Cursor cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("PushTag"), null, null, null, null);

        String static_tag = "";
        String dynamic_tag = "";

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                static_tag = cursor.getString(cursor.getColumnIndex("static_tag"));
                dynamic_tag = cursor.getString(cursor.getColumnIndex("dynamic_tag"));
            }
            cursor.close();
        }

        LinkedHashSet result = new LinkedHashSet();

        try {
            JSONArray staticJson = NBSJSONArrayInstrumentation.init(static_tag);
            for (int i = 0; i < staticJson.length(); i++) {
                result.add(staticJson.get(i));
            }
            JSONArray dynamicJson = NBSJSONArrayInstrumentation.init(dynamic_tag);
            for (int i = 0; i < dynamicJson.length(); i++) {
                result.add(dynamicJson.get(i));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setServerPushTags ERROR");
        }
        return result;
    }

    /**
     * Logs the event with a map holding the single entry type=<type>.
     */
    void logKVEvent(Context context, String event, String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        UserBehaviorLog.onKVObject(context, event, map);
    }

    /**
     * Types 2001 to 2005 and 10001 map to Chat; every other value, 0 included, maps to JPush.
     */
    String pushTypeName(int pushType){
        switch (pushType) {
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case chatMsgType:
                return "Chat";
            default:
                return "JPush";
        }
    }

    /**
     * First reads field a as a number. If that yields 0 (missing, unparsable or really 0), it
     * retries by parsing the string value; failures print a stack trace and leave 0. For example
     * {"a":5} returns 5, and an object without a returns 0 after both attempts fail.
     */
    int parseCode(JSONObject jObject) {
        int invitationMsgFlag = 0;
        try {
            invitationMsgFlag = jObject.getInt("a");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (invitationMsgFlag == 0) {
            try {
                invitationMsgFlag = Integer.parseInt(jObject.getString("a"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return invitationMsgFlag;
    }

    /**
     * Downloads run on the caller's thread through HttpUtil, while retries are posted to a handler
     * on its own HandlerThread, named ImageFetcher2 and created with priority argument 10.
     */
    static class ImageFetcherListener implements ImageFetcher.ImageFetcherHttpListener {
        final Context mCtx;
        final HandlerThread mHandlerThread;
        final Handler mHandler;

        public ImageFetcherListener(Context ctx) {
            this.mCtx = ctx;
            // The thread must be started before getLooper is called, since a HandlerThread has no
            // Looper until it runs.
            mHandlerThread = new HandlerThread("ImageFetcher2", 10);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }

        /**
         * Posts a FetchFileTask with the same arguments to the handler thread, so the retry runs
         * there and not on the caller's thread.
         */
        final void retryFetch(final String tArg1, final String arg2, final ResultListener arg3) {
            LogUtils.e("Fetch", "tryReload for Invalid Content-Type or Length");

            mHandler.post(new FetchFileTask(this,tArg1,arg2,arg3));
        }

        /**
         * Deletes any file already at fileName, so the download starts with an empty target. It
         * passes 20000 for both timeout arguments and gives a FetchCallback the URL, file and
         * listener.
         */
        @Override
        public void onFetchFile(String url, String fileName, com.dordeno.jallarix.common.ResultListener resultListener) {

            LogUtils.e("Fetch", "Fetch start http:" + url);
            HashMap<String,String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/octet-stream");
            System.currentTimeMillis();
            FileUtils.deleteFile(fileName);
            HttpUtil.doDownload(fileName, url, headers,
                    20000,
                    20000,
                    new FetchCallback(this,resultListener,url,fileName));
        }
    }

}

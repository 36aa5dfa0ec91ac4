/*
 * Handles callbacks from the Xiaomi MiPush SDK and routes them to the app. A pass-through message
 * with a topic first offers its extras JSON to PushClient.dispatchPushMessage, then branches on
 * message_type. Type 1 goes to the listener, and type 2 posts a system notification whose tap
 * broadcasts to MyXMReceiver. A pass-through message with only an alias goes straight to the
 * listener. Clicked notifications also reach the listener. Register results mark XMPushClient.sp()
 * as registered or not and save the registration id under mipush_registration_id.
 */
package com.dordeno.jallarix.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XMPushReceiver extends PushMessageReceiver {
    private static final String TAG = "XMPushReceiver";

    private String mRegId;
    private String mAlias;
    /**
     * mRegId, mAlias and mTopic hold the latest values seen by this receiver instance.
     */
    private String mTopic;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The topic takes precedence: a message with both topic and alias follows the topic path,
        // and a message with neither is ignored.
        if(!TextUtils.isEmpty(message.getTopic())){
            LogUtils.d(TAG,"收到透传的标签消息");
            mTopic = message.getTopic();
            receivingPassThroughMessage(context,message);
        }else if(!TextUtils.isEmpty(message.getAlias())){
            LogUtils.d(TAG,"收到透传的别名消息");
            mAlias = message.getAlias();
            // Alias messages skip the extras dispatch and message_type check and reach the
            // listener as event 0.
            receivingNotification(context,message);
        }

    }

    private void receivingPassThroughMessage(Context context, MiPushMessage miMsg) {
        if (null == context || null == miMsg){
            return;
        }

        // Only the value under the key extras is used; when that key is absent, strExtras stays
        // empty and no dispatch is tried.
        Map<String, String> allExtras = miMsg.getExtra();
        String strExtras = "";
        for (String key : allExtras.keySet()) {
            if (key.equals("extras")) {
                strExtras = allExtras.get(key);
                break;
            }
        }
        LogUtils.d(TAG, "extras " + strExtras);
        boolean dispatched = false;
        if (!TextUtils.isEmpty(strExtras)) {
            // If the dispatcher reports it handled the payload, nothing below runs.
            dispatched = PushClient.dispatchPushMessage(context, strExtras);
        }
        if (dispatched) {
            return;
        }

        String strMsgType = "";
        // The contains check avoids parsing extras that can't hold the field; a parse error is
        // swallowed and leaves strMsgType empty.
        if(strExtras != null && strExtras.contains("message_type")) {
            try {
                strMsgType = NBSJSONObjectInstrumentation.init(strExtras).optString("message_type");
            } catch (Exception e) {
            }
        }
        // An empty, missing or other message_type value means the message is dropped without
        // notifying anyone.
        if("1".equals(strMsgType)){ // 1表示文本消息
            receivingMessage(context, miMsg);
        }else if("2".equals(strMsgType)){ // 2表示带跳转的通知
            showNotification(context, miMsg);
        }
    }

    private void showNotification(Context context, MiPushMessage miMsg) {
        // In the foreground no system notification is posted, so type 2 messages are dropped
        // there.
        if(PushClient.isRunningForeground(context)){
            return;
        }
        if (null == context || null == miMsg){
            return;
        }

        Map<String, String> allExtras = miMsg.getExtra();
        String strExtras = "";
        for (String key : allExtras.keySet()) {
            if (key.equals("extras")) {
                strExtras = allExtras.get(key);
                break;
            }
        }
        Bundle extras = new Bundle();
        // The raw extras JSON string travels in the tap intent under extras for MyXMReceiver.
        extras.putString("extras", strExtras);

        String title = "";
        String content = "";
        title = miMsg.getTitle();
        content = miMsg.getContent();

        Intent it = new Intent(context, MyXMReceiver.class); //设置NotificationView的onclick处理类
        it.setAction("com.dordeno.jallarix.pushclient.MyXMReceiver.opened");
        it.putExtras(extras);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the newest message's.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

        GCMClient.CusNotificationBuilder builder = GCMClient.getCusNotificationBuilder();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
            .setSmallIcon(builder.mNotificationIcon).setContentTitle(title).setContentText(content).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
            .setContentIntent(contentIntent);

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        int notifyId = 0;
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notifyId, mBuilder.build());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The topic-over-alias order matches onReceivePassThroughMessage; the click is forwarded
        // whether or not either is set.
        if(!TextUtils.isEmpty(message.getTopic())){
            mTopic = message.getTopic();
        }else if(!TextUtils.isEmpty(message.getAlias())){
            mAlias = message.getAlias();
        }
        openNotification(context,message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // On arrival only topic or alias is recorded; the listener is not called.
        if(!TextUtils.isEmpty(message.getTopic())){
            mTopic = message.getTopic();
        }else if(!TextUtils.isEmpty(message.getAlias())){
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.i(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null; for register, argument 0 is the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; any other value is logged with the SDK's reason
            // and marks the client unregistered.
            if (message.getResultCode() == 0L) {
                LogUtils.d(TAG, "onCommandResult MiPush用户注册成功");
                XMPushClient.sp().setRegister(true);
                mRegId = cmdArg1;
                // An empty id still marks the client registered but leaves any previously stored
                // id in place.
                if (!TextUtils.isEmpty(cmdArg1)) {
                    AppPreferencesSetting.getInstance().setAppSettingStr("mipush_registration_id", cmdArg1);
                }
                LogUtils.d(TAG, "onCommandResult MiPush用户注册成功 mRegId " + mRegId);
            } else {
                LogUtils.d(TAG, "onCommandResult MiPush用户注册失败" + message.getReason());
                XMPushClient.sp().setRegister(false);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                LogUtils.d(TAG,"设置别名成功");
            } else {
                LogUtils.d(TAG, "设置别名失败" + message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                LogUtils.d(TAG,"设置标签成功");
            } else {
                LogUtils.d(TAG, "设置标签失败" + message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
            }
        } else {
            message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                LogUtils.d(TAG, "onReceiveRegisterResult MiPush用户注册成功");
                XMPushClient.sp().setRegister(true);
                if (!TextUtils.isEmpty(cmdArg1)) {
                    AppPreferencesSetting.getInstance().setAppSettingStr("mipush_registration_id", cmdArg1);
                }
                LogUtils.d(TAG, "onCommandResult MiPush用户注册成功 注册id cmdArg1 " + cmdArg1);
            } else {
                LogUtils.d(TAG, "onReceiveRegisterResult MiPush用户注册失败" + message.getReason());
                XMPushClient.sp().setRegister(false);
            }
        } else {
            message.getReason();
        }
    }

    private void receivingMessage(Context context, MiPushMessage message){
        if (null == context || null == message){
            return;
        }

        String title = message.getTitle();
        String content = message.getContent();
        String strExtras = "";
        Map<String, String> allExtras = message.getExtra();
        for (String key : allExtras.keySet()) {
            if (key.equals("extras")) {
                strExtras = allExtras.get(key);
                break;
            }
        }
        LogUtils.d(TAG, "receivingMessage title " + title);
        LogUtils.d(TAG, "receivingMessage message " + content);
        LogUtils.d(TAG, "receivingMessage extras " + strExtras);

        try {
            LogUtils.e(TAG, "receivingMessage, extras:" + strExtras);
            // The parse only checks whether extras is valid JSON; a failure is logged and
            // processing continues.
            NBSJSONObjectInstrumentation.init(strExtras).optString("lang");
        } catch (Exception e) {
            LogUtils.e(TAG, "Unexpected: extras is not a valid json");
        }

        AbsPushClient.PushClientListener listener = XMPushClient.sp().getListener();
        if (listener != null) {
            // Extras of two characters or fewer, such as {}, count as empty. Then a non-empty
            // title or content is shown through listener.showNotification, and onEvent still
            // follows in every case.
            if (TextUtils.isEmpty(strExtras) || strExtras.length() <= 2) { //不含拓展内容
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    listener.showNotification(context, title, content);
                }
            }
            // Event code 1 marks a text message; receivingNotification sends 0 and
            // openNotification sends 2, all with the same title, content and extras arguments.
            listener.onEvent(context, 1, 0, 0, title, content, strExtras);
        }
    }

    private void receivingNotification(Context context, MiPushMessage message) {
        if (null == message || null == context){
            return;
        }

        String title = message.getTitle();
        String content = message.getContent();
        String strExtras = "";
        Map<String, String> allExtras = message.getExtra();
        for (String key : allExtras.keySet()) {
            if (key.equals("extras")) {
                strExtras = allExtras.get(key);
                break;
            }
        }
        LogUtils.d(TAG, "receivingNotification title " + title);
        LogUtils.d(TAG, "receivingNotification message " + content);
        LogUtils.d(TAG, "receivingNotification extras " + strExtras);

        AbsPushClient.PushClientListener listener = XMPushClient.sp().getListener();
        if (listener != null) {
            listener.onEvent(context, 0, 0, 0, title, content, strExtras);
        }
    }

    private void openNotification(Context context, MiPushMessage message) {
        if (null == message) {
            return;
        }

        XMPushClient client = XMPushClient.sp();
        // Without a client instance there is no listener to notify, so the click is dropped.
        if (client == null) {
            return;
        }

        String title = message.getTitle();
        String content = message.getContent();
        String strExtras = "";
        Map<String, String> allExtras = message.getExtra();
        for (String key : allExtras.keySet()) {
            if (key.equals("extras")) {
                strExtras = allExtras.get(key);
                break;
            }
        }

        AbsPushClient.PushClientListener listener = client.getListener();
        if (listener != null) {
            // Event code 2 reports that a notification was opened, carrying the raw extras string
            // so the listener can act on it.
            listener.onEvent(context, 2, 0, 0, title, content, strExtras);
        }
    }
}

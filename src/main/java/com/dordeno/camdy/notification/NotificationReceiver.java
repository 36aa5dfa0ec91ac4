/*
 * Handles the notification-opened broadcast. It first hides every tracked notification, then reads
 * a JSON string from the "event" extra and takes its code "a" and parameter "b". It then runs
 * AppTodoMgr.executeTodo on the Activity currently held in a WeakReference under MagicCode's
 * "JallaRixActivityWeakRef" key. Missing extras, a missing Activity and parse errors all end
 * quietly.
 */
package com.dordeno.camdy.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.interaction.AppTodoMgr;
import com.dordeno.jallarix.common.MagicCode;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 接收通知相关的Intent广播
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * 通知被打开时的通知
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.dordeno.camdy.notification.open";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            handleNotificationOpened(context, bundle);
        }
    }

    private void handleNotificationOpened(Context context, Bundle extra) {
        // Runs before the extras check, so notifications are cleared even when the broadcast
        // carries no event.
        NotificationCenter.hideAll(context);


        if (null == extra) {
            return;
        }

        String eventInfo = extra.getString("event");

        WeakReference<Activity> nowActRef = (WeakReference<Activity>) MagicCode
                .getMagicParam(
                        0L,
                        "JallaRixActivityWeakRef",
                        null);

        Activity nowAct = null;
        if (null != nowActRef) {
            nowAct = nowActRef.get();
        }

        // With no stored or still-live Activity, the event is dropped, since executeTodo needs an
        // Activity to start intents.
        if (null == nowAct) {
            return;
        }
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(eventInfo);
            if (null != jsonObject) {
                // optInt gives 0 when "a" is missing, and 0 matches no handled code, so nothing
                // runs. {"a":11002,"b":"{\"topicid\":\"5\"}"} opens topic 5's detail page, with
                // "b" parsed again as JSON.
                int eventCode = jsonObject.optInt("a");
                String eventValue = jsonObject.optString("b");


                AppTodoMgr.executeTodo(nowAct, eventCode, eventValue, null);
            }
        } catch (Exception e) {
        }
    }


}

/*
 * Posts and clears the app's notifications through NotificationManager. During 21:00–08:30 it
 * strips sound, vibration and lights, and it schedules delayed cancellation on a background
 * HandlerThread. The icon-based showNotification posts a notification that launches MainActivity
 * and asks startNotificationMonitor to cancel it 5 s later. startNotificationMonitor creates the
 * thread and MonitorHandler on first use, and each message's what is the notification id to
 * cancel. cancelNotification cancels known ids and quits the thread, after which the next monitor
 * request builds a fresh one. mIdSet tracks ids posted through the Notification overload so
 * hideAll can cancel them together.
 */
package com.dordeno.camdy.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.dordeno.camdy.MainActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

public class NotificationCenter {

    public static final String ACTION_NOTI_CLICK_RECEIVER = "com.android.slideplus.noti.click";

    public static final int NOTIFICATION_ID_SHARING = 1;
    public static final int NOTIFICATION_ID_UPLOADING = 1;
    public static final int NOTIFICATION_ID_PROGRESS = 3; // generic progress

    /**
     * At 100 this id lies outside the 1–99 range that MonitorHandler guards, so its delayed cancel
     * always goes through.
     */
    public static final int NOTIFICATION_ID_DOWNLOAD_APK = 100;

    // 21:00 - 08:30
    public static final int SILENT_TIME_START_HOURS = 21;
    public static final int SILENT_TIME_START_MINS = 0;
    public static final int SILENT_TIME_END_HOURS = 8;
    public static final int SILENT_TIME_END_MINS = 30;

    /**
     * 监控Notification是否需要被清除的时间间隔
     */
    private static final long monitorDelayMs = 5000;

    /**
     * Wrapped as synchronized because MonitorHandler removes entries on the monitor thread while
     * cancelNotification clears it from callers.
     */
    private static Map<Integer, Notification> notificationMap = Collections.synchronizedMap(new HashMap<Integer, Notification>());


    /**
     * Filled only by showNotification(Context, int, Notification) and emptied by hideAll;
     * insertion order decides cancel order.
     */
    public static LinkedHashSet<Integer> mIdSet = new LinkedHashSet<Integer>();

    /**
     * Created together with mHandlerThread and set back to null by cancelNotification, so it is
     * null before first use and after teardown.
     */
    private static MonitorHandler monitorHandler = null;

    private static HandlerThread mHandlerThread = null;

    public static boolean isUploadingTaskRunning(Context context) {
        // Always returns false, so MonitorHandler's 1–99 guard never holds a notification back.
        return false;
    }

    public static synchronized void startNotificationMonitor(Context c,
                                                             final int notificationId, long delayMs) {
        // The method is synchronized, so concurrent first calls cannot create two threads.
        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread("NotificationCenterMonitor");
            mHandlerThread.start();
            monitorHandler = new MonitorHandler(mHandlerThread.getLooper());
        }

        // Dropping any pending message for this id first means only the latest request's delay
        // counts per notification.
        monitorHandler.removeMessages(notificationId);
        // One context is shared by all pending messages; the most recent caller's application
        // context is the one used.
        monitorHandler.setContext(c);
        monitorHandler.sendEmptyMessageDelayed(notificationId, delayMs);
    }

    public static void setNotificationProgress(Context context, final int notificationId, int progress, String contentTitle, String contentText, String tickerText) {

    }

    /**
     * 延迟清除下载通知
     */
    public static void hideDownloadNotification(Context context, final int notificationId) {
        if (monitorHandler != null) {
            monitorHandler.removeMessages(notificationId);
        }
        // Gives the download notification a 100 ms delay before the monitor thread cancels it.
        startNotificationMonitor(context, notificationId, 100);
    }

    public static void showDownloadNotification(Context context, int notificationId,
                                                String title, int progress) {

    }

    public static synchronized void cancelNotification(Context context) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(NOTIFICATION_ID_SHARING);
        notiManager.cancel(1);
        notiManager.cancel(3);

        if (notificationMap != null && !notificationMap.isEmpty()) {
            HashSet<Integer> keySet = new HashSet<Integer>();
            // Iterates over a copy of the keys, because walking a synchronized map's live key set
            // would need the map's lock held.
            keySet.addAll(notificationMap.keySet());
            for (Integer id : keySet) {
                notiManager.cancel(id);
            }
            notificationMap.clear();
        }

        if (null != monitorHandler) {
            monitorHandler.removeMessages(NOTIFICATION_ID_SHARING);
            monitorHandler.removeMessages(NOTIFICATION_ID_UPLOADING);
            monitorHandler.removeMessages(NOTIFICATION_ID_PROGRESS);
        }

        if (null != mHandlerThread) {
            // Quitting the looper also discards every other pending cancel message, such as one
            // for id 100, so those notifications stay up.
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        notiManager.cancel(1002);
        notiManager.cancel(1001);
        // With both thread and handler null, the next startNotificationMonitor call recreates
        // them.
        monitorHandler = null;
    }

    /**
     * 判断当前时间是否为静默时间
     *
     * @return
     */
    public static boolean isSlientTime() {
        Calendar c = Calendar.getInstance();
        // Converts times to minutes since midnight. The window 1260 (21:00) to 510 (08:30) wraps
        // midnight, hence the OR: 23:15 gives 1395 ≥ 1260 (silent), 08:29 gives 509 < 510
        // (silent), and 08:30 gives 510 (not silent).
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int start = SILENT_TIME_START_HOURS * 60 + SILENT_TIME_START_MINS;
        int end = SILENT_TIME_END_HOURS * 60 + SILENT_TIME_END_MINS;
        return now < end || now >= start;
    }

    public static void showNotification(Context context, int id,
                                        Notification notification) {
        // A null context or notification is ignored, with nothing posted or recorded.
        if (null == context || null == notification) {
            return;
        }

        if (isSlientTime()) {
            // Clears only these three bits of the caller's Notification in place; other default
            // bits stay set.
            notification.defaults = notification.defaults & (~Notification.DEFAULT_SOUND);
            notification.defaults = notification.defaults & (~Notification.DEFAULT_VIBRATE);
            notification.defaults = notification.defaults & (~Notification.DEFAULT_LIGHTS);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
        // Recording the id lets hideAll cancel it later; the icon overload below does not record
        // its ids.
        mIdSet.add(id);
    }

    public static void hideAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        for (Integer id : mIdSet) {
            notificationManager.cancel(id);
        }

        mIdSet.clear();
    }

    public static void showNotification(Context context, int id,
                                        int iconResId, String contentText, int flag) {
        Intent mintent = new Intent(Intent.ACTION_MAIN);
        mintent.addCategory(Intent.CATEGORY_LAUNCHER);
        mintent.setClass(context, MainActivity.class);
        mintent.setFlags(270532624);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                mintent, 0);
        // The title is null, so only the ticker and the content text carry the message.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(iconResId)
                .setTicker(contentText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(null)
                .setContentText(contentText)
                .build();

        // The caller's flag replaces the defaults outright, and this overload applies no
        // silent-time check.
        notification.defaults = flag;
        // 发出通知
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
        if (null != monitorHandler) {
            monitorHandler.removeMessages(id);
        }
        // Schedules the automatic cancel 5000 ms after posting, replacing any cancel already
        // pending for this id.
        startNotificationMonitor(context, id, monitorDelayMs);
    }

    private static class MonitorHandler extends Handler {

        private Context mContext = null;

        public MonitorHandler(Looper looper) {
            super(looper);
        }

        public void setContext(Context c) {
            // Keeps the application context rather than the caller's, so the long-lived handler
            // does not hold an Activity.
            mContext = c.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // If no context was ever set, the resulting exception is swallowed by the empty
                // catch and the message is simply dropped.
                NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // 1 ~ 99 的通知在上传任务未完成时不清除
                if (msg.what >= 1 && msg.what <= 99) {
                    if (!isUploadingTaskRunning(mContext)) {
                        nm.cancel(msg.what);
                        notificationMap.remove(msg.what);
                    }
                } else {
                    nm.cancel(msg.what);
                    notificationMap.remove(msg.what);
                }


            } catch (Exception e) {
            }
        }
    }
}

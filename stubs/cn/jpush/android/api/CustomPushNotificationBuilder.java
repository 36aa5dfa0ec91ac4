// Stand-in for the JPush SDK's CustomPushNotificationBuilder (not available): shows the SDK's
// notifications in the app's own layout, filling its icon, title and text views.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * With a nonzero layoutId, prepare sets that layout as content, its icon view from
 * layoutIconDrawable (initially the app icon), and its title and text views from title and alert.
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public int layoutIconDrawable;
    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        super(context);
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
        layoutIconDrawable = statusBarDrawable;
    }

    @Override
    Notification.Builder prepare(Context context, String title, String alert, PendingIntent contentIntent) {
        Notification.Builder builder = super.prepare(context, title, alert, contentIntent);
        if (layoutId != 0) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            views.setImageViewResource(iconViewId, layoutIconDrawable);
            views.setTextViewText(titleViewId, title);
            views.setTextViewText(textViewId, alert);
            builder.setContent(views);
        }
        return builder;
    }
}

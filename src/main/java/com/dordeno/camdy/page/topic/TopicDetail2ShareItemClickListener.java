/*
 * Carries out a choice from the share popup for the shown topic, keyed by the item's package name.
 * Friends sharing goes to the activity. The five social targets pass title, description, poster
 * and share URL to the popup's doShare. Copy link puts the share URL on the clipboard. Nothing
 * happens unless the item, the popup and topicInfo all exist. After the switch, a Topic_Share
 * event with the item's label is logged for any item that passes that check.
 */
package com.dordeno.camdy.page.topic;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

import java.util.HashMap;

class TopicDetail2ShareItemClickListener implements PopupVideoShareView.OnPopupItemClickListener {

    TopicDetail2ShareItemClickListener(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity2 activity;

    @Override
    public void onItemClick(MyResolveInfo myResolveInfo) {
        if (myResolveInfo == null || activity.shareView == null || activity.topicInfo == null) {
            return;
        }
        switch (myResolveInfo.packageName) {
            case "jallarix.share.friends":
                activity.shareToFriends();
                break;
            case "jallarix.custom.sina":
            case "jallarix.custom.qzone":
            case "jallarix.custom.qq":
            case "jallarix.custom.wechat":
            case "jallarix.custom.moments":
                // Social shares need a non-empty shareUrl; without one nothing is shared, though
                // the Topic_Share event after the switch is still logged.
                if ( activity.topicInfo != null && !TextUtils.isEmpty(activity.topicInfo.shareUrl)) {
                    String title = activity.topicInfo.title;
                    String desc = activity.topicInfo.description;
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("sns", String.valueOf(myResolveInfo.label));
                    UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", eventMap);
                    activity.shareView.doShare(myResolveInfo,
                            title,
                            desc,
                            activity.topicInfo.poster,
                            activity.topicInfo.shareUrl
                    );
                }
                break;
            case "jallarix.copy.link":
                // Copying also needs a non-empty shareUrl; it replaces the clipboard text and
                // shows a short toast.
                if ( activity.topicInfo != null && !TextUtils.isEmpty(activity.topicInfo.shareUrl)) {
                    ClipboardManager copyManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    copyManager.setText(activity.topicInfo.shareUrl);
                    ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_copy_link_toast, Toast.LENGTH_SHORT);
                    HashMap<String, Object> eventMap = new HashMap<>();
                    UserBehaviorLog.onKVObject(activity.mContext, "Topic_Copy_Link", eventMap);
                }
                break;
            default:
                break;
        }
        // For the five social targets with a share URL, this logs a second Topic_Share event,
        // since that case already logged one.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("sns", String.valueOf(myResolveInfo.label));
        UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", eventMap);
    }
}

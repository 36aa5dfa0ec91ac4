/*
 * Dispatches a tap in the topic share popup by the item's packageName. The friends entry hands off
 * to the activity. The copy-link entry puts the topic's share URL on the clipboard. The five
 * social entries send title, description, poster and URL through the activity's share manager.
 * Nothing runs unless the item, share manager and topic are all present.
 */
package com.dordeno.camdy.page.topic;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

import java.util.HashMap;

class SharePopupItemClickListener implements PopupVideoShareView.OnPopupItemClickListener {
    final TopicDetailActivity activity;

    SharePopupItemClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MyResolveInfo info) {

        // This early return is the only path that skips the Topic_Share event logged after the
        // switch.
        if (info == null || activity.mShareMgr == null || activity.topicInfo == null)
            return;
        switch (info.packageName) {
            case "jallarix.share.friends":
                activity.shareToFriends();
                break;
            case "jallarix.copy.link":
                // Copying needs a non-empty shareUrl. Without one the case does nothing, so no
                // toast and no Topic_Copy_Link event.
                if (activity.topicInfo != null && !TextUtils.isEmpty(activity.topicInfo.shareUrl)) {
                    // With CLIPBOARD_SERVICE, getSystemService returns the clipboard manager, and
                    // setText stores the URL as plain text.
                    ClipboardManager copyLink = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    copyLink.setText(activity.topicInfo.shareUrl);
                    ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_copy_link_toast, Toast.LENGTH_SHORT);

                    HashMap<String, Object> paramMap = new HashMap<>();
                    UserBehaviorLog.onKVObject(activity.mContext, "Topic_Copy_Link", paramMap);
                }
                break;

            case "jallarix.custom.qzone":
            case "jallarix.custom.qq":
            case "jallarix.custom.wechat":
            case "jallarix.custom.moments":
            case "jallarix.custom.sina":
                // All five social entries share the same content and differ only in the
                // MyResolveInfo passed to doShare.
                if (activity.topicInfo != null && !TextUtils.isEmpty(activity.topicInfo.shareUrl)) {
                    String shareTitle = activity.topicInfo.title;
                    String shareDescription = activity.topicInfo.description;

                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("sns", String.valueOf(info.label));
                    UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", paramMap);

                    activity.mShareMgr.doShare(info, shareTitle, shareDescription, activity.topicInfo.poster, activity.topicInfo.shareUrl);
                }
                break;
        }
        // Runs after every branch that passed the null check, including friends, copy link and
        // package names that match no case.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("sns", String.valueOf(info.label));
        UserBehaviorLog.onKVObject(activity.mContext, "Topic_Share", paramMap);
    }
}

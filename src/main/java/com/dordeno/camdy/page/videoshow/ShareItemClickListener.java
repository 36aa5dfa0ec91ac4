/*
 * Dispatches taps on the video share panel by the tapped item's packageName, acting on the video
 * at the pager's current position in mVideoList. Social share targets build a title from the
 * uploader's nickname and a description from the topic creator's nickname. They then call
 * shareMgr.doShare, either at once or, when UserInfoMgr has no info for the creator, from a
 * ShareUserInfoObserver passed to UserIntentMgr.getInfo, and each such tap is logged. Other items
 * copy the link, report, share to friends, toggle collection, delete or remove a share, and
 * several of them hide sharePopupView first.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

/**
 * 视频播放界面分享列表点击事件监听
 */
class ShareItemClickListener implements PopupVideoShareView.OnPopupItemClickListener {

    final VideoShowActivity videoShowActivity;

    ShareItemClickListener(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    /**
     * Acts on a share panel item by its packageName. It returns early when resolveInfo, shareMgr
     * or mVideoList is null. curItem must be a valid index into mVideoList.
     */
    @Override
    public void onItemClick(final MyResolveInfo resolveInfo) {
        if (resolveInfo == null || videoShowActivity.shareMgr == null) {
            return;
        }
        int curItem = videoShowActivity.videoPager
                .getCurrentItem();
        if (videoShowActivity.mVideoList == null) {
            return;
        }

        final VideoInfo videoInfo = videoShowActivity.mVideoList
                .get(curItem);
        switch (resolveInfo.packageName) {
            // 分享到微博、朋友圈、QQ、QQ空间或微信
            case "jallarix.custom.moments":
            case "jallarix.custom.wechat":
            case "jallarix.custom.qq":
            case "jallarix.custom.qzone":
            case "jallarix.custom.sina":
                // Title and description are held in one-element arrays so they can be reassigned
                // although declared final. The shareDesc array itself is handed to
                // ShareUserInfoObserver, which stores the late description in its slot.
                final String shareTitle[] = {videoShowActivity.getString(R.string.camdy_str_video_share_title, "")};
                // shareDescSuffix is appended after formatting, so the default description is the
                // format filled with an empty name, followed by the suffix.
                final String shareDesc[] = {videoShowActivity.getString(R.string.camdy_str_video_share_desc, "") + videoShowActivity.shareDescSuffix};

                // The uploader is looked up by the video's userId and the topic by the video's
                // topic id, and either lookup may return null.
                final UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(videoShowActivity, String.valueOf(videoInfo.getUserId()));
                final TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(videoShowActivity.mContext, videoInfo.getTopicId());
                // A null userInfo leaves the title formatted with an empty name.
                if (userInfo != null) {
                    shareTitle[0] = videoShowActivity.getString(R.string.camdy_str_video_share_title, userInfo.nickName);
                }

                // When topicInfo is found, doShare runs at once if the topic creator's info
                // is cached, otherwise from ShareUserInfoObserver. With no topicInfo it runs
                // at once with the default description.
                if (topicInfo != null) {
                    UserInfoMgr.UserInfo topicUserInfo = UserInfoMgr.getInstance().getUserInfo(videoShowActivity, String.valueOf(topicInfo.createId));
                    final String nickname[] = new String[1];
                    if (topicUserInfo != null) {
                        nickname[0] = topicUserInfo.nickName;
                        // The description is rebuilt with the creator's nickname, replacing the
                        // empty-name default set above.
                        shareDesc[0] = videoShowActivity.getString(R.string.camdy_str_video_share_desc, nickname[0]) + videoShowActivity.shareDescSuffix;
                        videoShowActivity.shareMgr.doShare(resolveInfo, shareTitle[0], shareDesc[0], videoInfo.getThumbUrl(), videoInfo.getUrl());
                    } else {
                        // tempShareDesc keeps the empty-name default, so ShareUserInfoObserver can
                        // still share with it when the lookup reports a flag other than 131072.
                        final String tempShareDesc = shareDesc[0];
                        // The logging below runs without waiting for this lookup to report back.
                        UserIntentMgr.getInfo(videoShowActivity.mContext, String.valueOf(topicInfo.createId),
                                new ShareUserInfoObserver(this, nickname, shareDesc, resolveInfo, shareTitle[0], tempShareDesc, videoInfo));
                    }
                } else {
                    videoShowActivity.shareMgr.doShare(resolveInfo, shareTitle[0], shareDesc[0], videoInfo.getThumbUrl(), videoInfo.getUrl());
                }

                // The event records the tapped target's label under sns and, where known, the page
                // the video came from under from.
                HashMap<String, Object> param = new HashMap<>();
                param.put("sns", String.valueOf(resolveInfo.label));
                if (videoShowActivity.isFromTopic) {
                    param.put("from", "话题");
                }
                // These checks run after isFromTopic, so a matching mVideoSource overwrites the topic
                // origin under the same key.
                if (videoShowActivity.mVideoSource == 4099) {
                    param.put("from", "我的收藏");
                } else if (videoShowActivity.mVideoSource == 4098) {
                    param.put("from", "我的视频");
                } else if (videoShowActivity.mVideoSource == 4102) {
                    param.put("from", "ta的视频");
                } else if (videoShowActivity.mVideoSource == 4100) {
                    param.put("from", "好友动态");
                }
                UserBehaviorLog.onKVObject(videoShowActivity.mContext, "Video_Share", param);
                break;
            case "jallarix.copy.link":
                // The copied text is the video's url. A toast confirms the copy, and
                // Video_Copy_Link is logged with an empty parameter map.
                ClipboardManager cbManager = (ClipboardManager) videoShowActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cbManager.setText(videoInfo.getUrl());
                ToastUtils.show(videoShowActivity.mContext, R.string.jallarix_str_studio_copy_link_toast,
                        Toast.LENGTH_SHORT);
                HashMap<String, Object> params = new HashMap<>();
                UserBehaviorLog.onKVObject(videoShowActivity.mContext, "Video_Copy_Link", params);
                break;
            case "jallarix.report":
                if (videoShowActivity.sharePopupView != null && videoShowActivity.sharePopupView.isShown()) {
                    videoShowActivity.sharePopupView.hide(true);
                }
                videoShowActivity.reportVideo();
                break;
            case "jallarix.share.friends":
                // Unlike report, delete and remove, sharing to friends runs before the panel is
                // hidden, and this hide does not check isShown.
                videoShowActivity.shareToFriends(videoInfo);
                if (videoShowActivity.sharePopupView != null) {
                    videoShowActivity.sharePopupView.hide(true);
                }
                break;
            case "jallarix.video.collect":
                // This re-reads the current item instead of reusing videoInfo; both come from the
                // same pager position within this call.
                int pos = videoShowActivity.videoPager.getCurrentItem();
                final VideoInfo playVideoInfo = videoShowActivity.mVideoList.get(pos);
                boolean isAddCollect = false;
                // The item's current icon serves as the collected state: the collected icon means
                // this tap cancels, and any other icon means it adds. Icon and label are flipped
                // before the request, so the panel shows the new state right away.
                if (resolveInfo.iconResId == R.drawable.vivasam_icon_share_collectioned) {
                    resolveInfo.iconResId = R.drawable.vivasam_icon_share_collection;
                    resolveInfo.labelResId = R.string.camdy_str_collection;
                    HashMap<String, Object> cancelParam = new HashMap<>();
                    // The cancel event logs 我的收藏 for any origin other than a topic, while the mark
                    // event below logs topic play or video play.
                    if (videoShowActivity.isFromTopic) {
                        cancelParam.put("from", "话题");
                    } else {
                        cancelParam.put("from", "我的收藏");
                    }
                    UserBehaviorLog.onKVObject(videoShowActivity.mContext, "Video_Collect_Cancel", cancelParam);
                } else {
                    resolveInfo.iconResId = R.drawable.vivasam_icon_share_collectioned;
                    resolveInfo.labelResId = R.string.camdy_str_collectioned;
                    HashMap<String, Object> markParam = new HashMap<>();
                    if (videoShowActivity.isFromTopic) {
                        markParam.put("from", "topic play");
                    } else {
                        markParam.put("from", "video play");
                    }
                    UserBehaviorLog.onKVObject(videoShowActivity.mContext, "Video_Mark", markParam);
                    isAddCollect = true;
                }
                // collectVideo receives true on the mark path and false on the cancel path,
                // matching the icon just set.
                videoShowActivity.collectVideo(String.valueOf(playVideoInfo.getId()), isAddCollect);
                break;
            case "jallarix.video.delete":
                if (videoShowActivity.sharePopupView != null && videoShowActivity.sharePopupView.isShown()) {
                    videoShowActivity.sharePopupView.hide(true);
                }
                videoShowActivity.deleteVideo();
                break;
            case "jallarix.share.remove":
                if (videoShowActivity.sharePopupView != null && videoShowActivity.sharePopupView.isShown()) {
                    videoShowActivity.sharePopupView.hide(true);
                }
                videoShowActivity.removeShare();
                break;
            default:
                break;
        }
    }
}

/*
 * Finishes a social share that had to wait for the topic creator's user info. On flag 131072 with
 * a non-empty bundle, it looks the user up by the returned id. If the user is found, it writes the
 * nickname and the rebuilt description into the holders shared with ShareItemClickListener and
 * then calls doShare. Any other flag shares at once with the default description and the title
 * fixed at construction.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.R;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.studio.UserInfoMgr;

class ShareUserInfoObserver implements BaseSocialObserver {
    /**
     * Writes to these two arrays are seen through the arrays created in
     * ShareItemClickListener.onItemClick, since the same array objects are passed in.
     */
    final String[] nicknameHolder;
    final String[] descHolder;
    final MyResolveInfo resolveInfo;
    final String shareTitle;
    /**
     * shareDesc is the empty-name default, used only when the flag is not 131072.
     */
    final String shareDesc;
    final VideoInfo videoInfo;
    final ShareItemClickListener shareListener;

    ShareUserInfoObserver(ShareItemClickListener shareListener, String[] nicknameHolder, String[] descHolder, MyResolveInfo resolveInfo, String shareTitle, String shareDesc, VideoInfo videoInfo) {
        this.shareListener = shareListener;
        this.nicknameHolder = nicknameHolder;
        this.descHolder = descHolder;
        this.resolveInfo = resolveInfo;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle args) {
        if (flag == 131072) {
            if (!args.isEmpty()) {
                String userId = args.getString("id");
                UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(shareListener.videoShowActivity, userId);
                if (userInfo != null) {
                    nicknameHolder[0] = userInfo.nickName;
                    descHolder[0] = shareListener.videoShowActivity.getString(R.string.camdy_str_video_share_desc, nicknameHolder[0]) + shareListener.videoShowActivity.shareDescSuffix;
                    shareListener.videoShowActivity.shareMgr.doShare(resolveInfo, shareTitle, descHolder[0], videoInfo.getThumbUrl(), videoInfo.getUrl());
                }
            }
        } else {
            shareListener.videoShowActivity.shareMgr.doShare(resolveInfo, shareTitle, shareDesc, videoInfo.getThumbUrl(), videoInfo.getUrl());
        }
    }
}

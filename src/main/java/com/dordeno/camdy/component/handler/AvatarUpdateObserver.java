/*
 * Callback for the profile update request that UploadHander.updateAvatarUrl sends. On success it
 * deletes the local upload file, records the new avatar or background in UserInfoMgr according to
 * uploader.changingAvatar, and posts the matching bus event. Any other result code shows a failure
 * toast. Either way it ends by clearing uploader.mbUploadingBg, the flag updateAvatarUrl set, so
 * uploadFile can run again.
 */
package com.dordeno.camdy.component.handler;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.event.UpdateBackgroundEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UpdateAvatarEvent;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.studio.UserInfoMgr;

class AvatarUpdateObserver implements BaseSocialObserver {
    final UploadHander uploader;
    final String url;

    AvatarUpdateObserver(UploadHander uploader, String avatarUrl) {
        this.uploader = uploader;
        url = avatarUrl;
    }

    @Override
    public void onNotify(Context context, String action, int resultCode, Bundle extras) {
        // 0x20000 is the only result code treated as success.
        boolean bSuccess = (resultCode == 0x20000);

        if (bSuccess) {
            LogUtils.d("PersonalFragment", "===更新背景或头像成功");

            if (FileUtils.isFileExisted(uploader.mUploadPath)) {
                FileUtils.deleteFile(uploader.mUploadPath);
            }

            // The avatar branch reads avatarUrl back from the stored UserInfo for the studio
            // update but posts url, while the background branch writes url directly.
            if (uploader.changingAvatar) {
                UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(context, uploader.mUid);
                UserInfoMgr.getInstance().updateStudioAvatar(uploader.mContext, uploader.mUid, userInfo.avatarUrl);
                EventBus.post(new UpdateAvatarEvent(url));
            } else {
                UserInfoMgr.getInstance().updateStudioBg(uploader.mContext, uploader.mUid, url);
                EventBus.post(new UpdateBackgroundEvent(url));
            }
        } else {
            Toast.makeText(uploader.mContext,
                    R.string.jallarix_str_community_update_avatar_failed,
                    Toast.LENGTH_SHORT).show();
        }

        uploader.mbUploadingBg = false;
    }
}

/*
 * Receives the result of a background-image update for the URL given at construction. On the
 * handled flag it deletes the local upload file, stores the URL as the user's studio background
 * through UserInfoMgr, and posts an UpdateBackgroundEvent carrying that URL. Any other flag shows
 * a failure toast. Both outcomes clear the fragment's mbUploadingBg flag.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.event.UpdateBackgroundEvent;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.studio.UserInfoMgr;

/**
 * 更新背景的监听器
 *
 */
class BackgroundUpdateObserver implements BaseSocialObserver {
    final PersonalFragment2 fragment;
    final String url;

    BackgroundUpdateObserver(PersonalFragment2 fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle param) {

        if (flag == 0x00020000) {
            LogUtils.i("PersonalFragment", "===updateStudioProfile avatar success");
            LogUtils.d("PersonalFragment", "===更新背景成功");

            // The local copy at mUploadPath is removed only on success; after a failure it stays
            // on disk.
            if (FileUtils.isFileExisted(fragment.mUploadPath)) {
                FileUtils.deleteFile(fragment.mUploadPath);
            }
            UserInfoMgr.getInstance().updateStudioBg(fragment.getActivity(), fragment.mUid, url);
            //发送事件刷新背景
            EventBus.post(new UpdateBackgroundEvent(this.url));
        } else {
            LogUtils.i("PersonalFragment", "updateStudioProfile avatar failed");
            Toast.makeText(fragment.getActivity(), R.string.jallarix_str_community_update_avatar_failed,
                    Toast.LENGTH_SHORT).show();
        }
        // Reset after both outcomes, so the uploading state never stays set once a result has
        // arrived.
        fragment.mbUploadingBg = false;
    }
}

/*
 * Reports the outcome of a video removal request. Flag 131072 posts empty message 20 to the
 * activity's handler and shows the success toast, and every other flag only shows the failure
 * toast.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class RemoveResultObserver implements BaseSocialObserver {
    final VideoShowActivity videoShowActivity;

    RemoveResultObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity   = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle args) {
        if (flag == 131072) {
            videoShowActivity.mHandler.sendEmptyMessage(20);
            ToastUtils.show(videoShowActivity.mContext, R.string.camdy_str_video_remove_success, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(videoShowActivity.mContext, R.string.camdy_str_video_remove_failed, Toast.LENGTH_SHORT);
        }
    }
}

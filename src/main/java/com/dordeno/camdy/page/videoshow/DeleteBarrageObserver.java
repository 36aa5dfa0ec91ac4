/*
 * Receives the result of a comment delete request. For the one event id it handles, it reloads the
 * comment list for the same video and shows a success toast; every other event id is ignored.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class DeleteBarrageObserver implements BaseSocialObserver {

    final DeleteBarrageClickListener deleteListener;

    DeleteBarrageObserver(DeleteBarrageClickListener deleteListener) {
        super();
        this.deleteListener = deleteListener;
    }

    @Override
    public void onNotify(Context context, String action, int eventID, Bundle bundle) {
        switch (eventID) {
            case 131072:
                // The list is requested again so the deleted comment drops off the page.
                deleteListener.activity.requestBarrageList(deleteListener.activity.videoId);
                ToastUtils.show(deleteListener.activity.mContext, R.string.camdy_str_delete_success, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}

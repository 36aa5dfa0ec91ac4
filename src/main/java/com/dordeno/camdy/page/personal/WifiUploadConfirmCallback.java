/*
 * Confirm action of the dialog shown after export when sharing. It starts the upload with the
 * activity's needShare and hides the toolbar's more item.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadingEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.jallarix.common.ToastUtils;

class WifiUploadConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final UploadProgressListener parent;

    WifiUploadConfirmCallback(UploadProgressListener uploadProgressListener) {
        this.parent = uploadProgressListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        (parent.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(false);
        parent.activity.uploadInfoView.doUpload(parent.activity.needShare);
        // Clearing "upload_switch" stops both confirm dialogs from being shown for later uploads.
        AppSPrefs.setBoolean("upload_switch", false);

        // Unlike the direct upload path, the activity then closes right away: a finish broadcast,
        // an uploading toast and an UploadingEvent all go out before finish.
        Intent finishIntent = new Intent("com.dordeno.jallarix.finishactivity");
        LocalBroadcastManager.getInstance(parent.activity).sendBroadcast(finishIntent);
        ToastUtils.show(parent.activity, parent.activity.getString(R.string
                .camdy_str_upload_uploading), 0);
        EventBus.post(new UploadingEvent());

        parent.activity.finish();
    }
}

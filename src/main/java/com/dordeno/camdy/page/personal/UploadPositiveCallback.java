/*
 * Confirm action of the upload dialog that ShareItemClickListener opens. It starts the upload with
 * sharing requested and hides the toolbar's more item until UploadProgressListener shows it again.
 */
package com.dordeno.camdy.page.personal;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.storage.AppSPrefs;

class UploadPositiveCallback implements MaterialDialog.SingleButtonCallback {
    final ShareItemClickListener parent;

    UploadPositiveCallback(ShareItemClickListener shareItemClickListener) {
        this.parent = shareItemClickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        this.parent.activity.needShare = true;
        // Clearing "upload_switch" means later share choices and exports skip this confirm dialog
        // and upload at once.
        AppSPrefs.setBoolean("upload_switch", false);
        (this.parent.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(false);
        this.parent.activity.uploadInfoView.startUpload(this.parent.activity.uploadSource, this.parent.activity.uploadOptions,
                this.parent.activity.uploadExtras, this.parent.activity.needShare);
    }
}

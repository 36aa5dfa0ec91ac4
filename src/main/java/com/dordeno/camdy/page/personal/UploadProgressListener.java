/*
 * Drives the activity through the upload view's stages. After export, it uploads and leaves at
 * once when no share is wanted; when a share is wanted, it uploads and stays, perhaps after a
 * confirm dialog, so the share can follow. After upload it stores the result and share data on the
 * activity, then either shares or closes. A cancel gives back the publish button, the input and
 * the menu.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadVideoEvent;
import com.dordeno.camdy.component.event.UploadingEvent;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.home.UploadInfoView;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class UploadProgressListener implements UploadInfoView.UploadListener {
    final TopicChooseActivity activity;

    UploadProgressListener(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onExportComplete() {
        this.activity.uploadInfoView.setVisibility(View.GONE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("success", "yes");
        UserBehaviorLog.onKVObject(this.activity.mContext, "Video_Composite", map);
        // Without a pending share the upload runs on while this screen closes: a finish broadcast
        // goes out, an UploadingEvent is posted, and MainActivity is brought forward.
        if (!this.activity.needShare) {
            this.activity.uploadInfoView.doUpload(this.activity.needShare);
            Intent finishIntent = new Intent("com.dordeno.jallarix.finishactivity");
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(finishIntent);
            ToastUtils.show(this.activity, this.activity.getString(R.string.camdy_str_upload_uploading), 0);
            EventBus.post(new UploadingEvent());
            Intent mainIntent = new Intent(this.activity.mContext, MainActivity.class);
            // These are the framework's clear-top and single-top flags, so an existing
            // MainActivity is reused and the activities above it are closed.
            mainIntent.addFlags(67108864);
            mainIntent.addFlags(536870912);
            this.activity.mContext.startActivity(mainIntent);
            this.activity.finish();
            return;
        }
        // This is the same confirm rule as in ShareItemClickListener: a network check other than 2
        // with "upload_switch" on asks first. WifiUploadConfirmCallback then uploads, while
        // WifiUploadCancelCallback stops here.
        if ((NetworkCommonUtils.isWifiNetwork(this.activity.mContext) != 2) && (AppSPrefs.getBoolean("upload_switch"))) {
            new MaterialDialog.Builder(this.activity.mContext).title(R.string.vd_str_common_tips).content(R.string.camdy_str_upload_not_wifi_tips).positiveText(R.string.camdy_str_ok).negativeText(R.string.camdy_str_cancel).onPositive(new WifiUploadConfirmCallback(this)).onNegative(new WifiUploadCancelCallback(this)).show();
            return;
        }

        (this.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(false);
        this.activity.uploadInfoView.doUpload(this.activity.needShare);
    }

    @Override
    public void onUploadComplete(String uploadResult, String shareParam, String shareExtra) {
        // These fields let ShareItemClickListener share again later without a new upload.
        this.activity.isUploaded = true;
        this.activity.uploadResult = uploadResult;
        this.activity.shareParam = shareParam;
        this.activity.shareExtra = shareExtra;
        this.activity.isUploadIdle = true;
        (this.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(true);
        if (this.activity.needShare) {
            this.activity.shareUploadedVideo(shareParam, shareExtra);
            this.activity.uploadInfoView.setVisibility(View.GONE);
            return;
        }

        // When not sharing, the publish button comes back and the screen closes after broadcasting
        // finish and posting UploadVideoEvent.
        this.activity.publishButton.setClickable(true);
        Intent finishIntent = new Intent("com.dordeno.jallarix.finishactivity");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(finishIntent);
        ToastUtils.show(this.activity, this.activity.getString(R.string.camdy_str_upload_complete), 0);
        EventBus.post(new UploadVideoEvent());
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        // Undoes the upload's locks so the user can edit and publish again.
        this.activity.publishButton.setClickable(true);
        this.activity.inputView.setEnabled(true);
        this.activity.isUploadIdle = true;
        (this.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(true);
    }
}

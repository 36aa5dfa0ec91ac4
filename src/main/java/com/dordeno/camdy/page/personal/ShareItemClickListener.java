/*
 * Handles the choice of a share target in the activity's share view. Only five custom package
 * names go on; each one sets the activity's selectedShareInfo and logs a "Share_Sns" event with
 * that platform's label. A user without a registered account is sent to LoginActivity. Otherwise
 * the share view is hidden. An already uploaded video is shared at once; if not, it is uploaded
 * first, after a confirm dialog when the network check and the "upload_switch" preference call for
 * one.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

class ShareItemClickListener implements PopupVideoShareView.OnPopupItemClickListener {
    final TopicChooseActivity activity;

    ShareItemClickListener(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onItemClick(MyResolveInfo shareItem) {
        // A null item or missing shareData ignores the click and leaves all flags untouched.
        if ((shareItem == null) || (this.activity.shareData == null)) {
            return;
        }
        // These flags are set before the package check, so they stay set even when the package is
        // not one of the five or the login screen opens.
        this.activity.needShare = true;
        this.activity.isUploadIdle = false;
        String sharePackageName = shareItem.packageName;
        if (sharePackageName.equals("jallarix.custom.sina")
                || sharePackageName.equals("jallarix.custom.wechat")
                || sharePackageName.equals("jallarix.custom.moments")
                || sharePackageName.equals("jallarix.custom.qzone")
                || sharePackageName.equals("jallarix.custom.qq")) {
            HashMap<String, Object> map = new HashMap<>();
            if (sharePackageName.equals("jallarix.custom.sina")) {
                // A fresh MyResolveInfo is built from the matched package name instead of keeping
                // the clicked item.
                this.activity.selectedShareInfo = new MyResolveInfo("jallarix.custom.sina");
                map.put("share sns", "新浪微博");
            } else if (sharePackageName.equals("jallarix.custom.wechat")) {
                this.activity.selectedShareInfo = new MyResolveInfo("jallarix.custom.wechat");
                map.put("share sns", "微信");
            } else if (sharePackageName.equals("jallarix.custom.moments")) {
                this.activity.selectedShareInfo = new MyResolveInfo("jallarix.custom.moments");
                map.put("share sns", "朋友圈");
            } else if (sharePackageName.equals("jallarix.custom.qzone")) {
                this.activity.selectedShareInfo = new MyResolveInfo("jallarix.custom.qzone");
                map.put("share sns", "QQ空间");
            } else if (sharePackageName.equals("jallarix.custom.qq")) {
                this.activity.selectedShareInfo = new MyResolveInfo("jallarix.custom.qq");
                map.put("share sns", "QQ");
            }

            UserBehaviorLog.onKVObject(this.activity.mContext, "Share_Sns", map);
            if (UserInfoMgr.getInstance().isAccountRegister(this.activity.mContext)) {
                if ((this.activity.shareView != null) && (this.activity.shareView.isShown())) {
                    this.activity.shareView.hide(true);
                }
                // UploadProgressListener.onUploadComplete sets isUploaded and stores the
                // shareParam and shareExtra reused here, so a second share needs no new upload.
                if (this.activity.isUploaded) {
                    this.activity.shareUploadedVideo(this.activity.shareParam, this.activity.shareExtra);
                } else if ((NetworkCommonUtils.isWifiNetwork(this.activity.mContext) != 2) && (AppSPrefs.getBoolean("upload_switch"))) {
                    new MaterialDialog.Builder(this.activity.mContext).title(R.string.vd_str_common_tips).content(R.string.camdy_str_upload_not_wifi_tips).positiveText(R.string.camdy_str_ok).negativeText(R.string.camdy_str_cancel).onPositive(new UploadPositiveCallback(this)).onNegative(new UploadNegativeCallback(this)).show();
                } else {
                    this.activity.needShare = true;
                    (this.activity.mToolbar.getMenu().findItem(R.id.menu_more_item)).setVisible(false);
                    this.activity.uploadInfoView.startUpload(this.activity.uploadSource, this.activity.uploadOptions, this.activity.uploadExtras, this.activity.needShare);
                }
            } else {
                Intent loginIntent = new Intent(this.activity.mContext, LoginActivity.class);
                this.activity.startActivity(loginIntent);
            }
        }
    }


}

/*
 * Button callback for the clear-cache dialog: it clears all cached data through DataCacheManager,
 * refreshes the size label and shows a short toast.
 */
package com.dordeno.camdy.page.personal.setting;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.common.util.DataCacheManager;

class ClearCacheDialogListener implements MaterialDialog.SingleButtonCallback
{
    final SettingActivity activity;
    
    ClearCacheDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(@NonNull final MaterialDialog materialDialog, @NonNull final DialogAction dialogAction) {
        DataCacheManager.clearAllCache(this.activity.mContext);
        // The size is read again after clearing, so the label shows what remains rather than
        // assuming zero.
        this.activity.mCacheSizeText.setText(DataCacheManager.getTotalCacheSize(this.activity.mContext));
        Toast.makeText(this.activity, "\u6e05\u9664\u6210\u529f", 0).show();
    }
}

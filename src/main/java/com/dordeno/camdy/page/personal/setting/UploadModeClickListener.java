/*
 * Passes the index of the tapped popup chooser entry straight to the activity's
 * mUploadHandler.onClickPopupItem, with no checks or mapping.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.camdy.widget.PopupChooserView;

class UploadModeClickListener implements PopupChooserView.OnEditModeClickListener
{
    final SettingActivity activity;
    
    UploadModeClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onEditModeClick(final int n) {
        this.activity.mUploadHandler.onClickPopupItem(n);
    }
}

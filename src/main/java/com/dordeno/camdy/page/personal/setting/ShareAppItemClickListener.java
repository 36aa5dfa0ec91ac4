/*
 * Starts an app share for the target picked in the share popup, passing a title and description
 * from string resources plus fixed image and page links to the activity's share manager.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.camdy.R;
import com.dordeno.camdy.share.PopupAppShareView;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

class ShareAppItemClickListener implements PopupAppShareView.OnPopupItemClickListener
{
    final SettingActivity activity;
    
    ShareAppItemClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final MyResolveInfo myResolveInfo) {
        // A null pick or a missing share manager ends the click with nothing shared.
        if (myResolveInfo == null || this.activity.mAppShareManager == null) {
            return;
        }
        final String string = this.activity.getString(R.string.camdy_str_share_app_title);
        final String string2 = this.activity.getString(R.string.camdy_str_share_app_desc);
        final String s = "http://img.share.example/image/logo/Icon-144.jpg";
        final String s2 = "http://share.example/";
        this.activity.mAppShareManager.doShare(myResolveInfo, string, string2, s, s2);
    }
}

/*
 * Handles a choice in RegisterInfoActivity's avatar popup: it passes the flag to the activity's
 * UploadHander and logs the choice as a Setting_Profile_Icon event.
 */
package com.dordeno.camdy.page.login;

import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class PopupModeClickListener implements PopupChooserView.OnEditModeClickListener{

    final RegisterInfoActivity activity;

    PopupModeClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeClick(int flag) {

        activity.mUploadHandler.onClickPopupItem(flag);
        HashMap<String, Object> eventMap = new HashMap<>();
        // Flag 0 is logged as camera, 1 as photo and 99 as cancel; any other flag logs an empty
        // map.
        if (flag == 0) {
            eventMap.put("via","camera");
        } else if (flag == 1) {
            eventMap.put("via","photo");
        } else if(flag == 99){
            eventMap.put("via","cancel");
        }
        UserBehaviorLog.onKVObject(activity.mContext, "Setting_Profile_Icon",eventMap);
    }

}

/*
 * Keeps RegisterInfoActivity.gender in step with the gender radio group and logs each change as a
 * Setting_gender event. onDone later sends that value as the gender code in the profile update.
 */
package com.dordeno.camdy.page.login;

import android.widget.RadioGroup;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RegisterInfoActivity activity;

    GenderCheckListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        HashMap<String, Object> eventMap = new HashMap<>();
        // Gender codes are the strings "0", "1" and "2", the same codes InitialClickListener
        // stores.
        switch (id) {
            case R.id.gender_man:
                activity.gender = "0";   //male
                eventMap.put("gender", "male");
                break;
            case R.id.gender_woman:
                activity.gender = "1";   //female
                eventMap.put("gender", "female");
                break;
            case R.id.gender_secret:
                activity.gender = "2";   //secret
                eventMap.put("gender", "secret");
                break;
            // An id that matches no button leaves gender unchanged, but a Setting_gender event is
            // still logged with an empty map.
            default:
                break;
        }
        UserBehaviorLog.onKVObject(activity.mContext, "Setting_gender", eventMap);
    }
}

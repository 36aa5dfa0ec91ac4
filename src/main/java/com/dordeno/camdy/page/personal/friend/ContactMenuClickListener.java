/*
 * Handles the two actions of the contact popup menu, chat or profile, for the friend that the list
 * click stored in activity.friendInfo. Rapid repeat taps are dropped, and after any handled tap
 * the popup is dismissed.
 */
package com.dordeno.camdy.page.personal.friend;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;

class ContactMenuClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactMenuClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A second tap within the double-click window is ignored; the trace exit is called before
        // returning so enter and exit stay paired.
        if (ComUtil.isFastDoubleClick()) {
            // ignore repeated taps
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.menu_chat) {
            activity.startChat(activity.friendInfo);
        } else if (v.getId() == R.id.menu_detail) {
            activity.openProfile(activity.friendInfo);
        }
        // The popup closes for every non-repeated tap, including taps on views other than the two
        // menu items.
        activity.popupWindow.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}

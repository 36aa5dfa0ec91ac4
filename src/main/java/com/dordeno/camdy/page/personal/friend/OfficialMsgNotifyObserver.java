/*
 * Observer that OfficialMsgListActivity.fetchOfficialMsg passes to the official message request;
 * it keeps a reference to that activity, and its onNotify takes no action.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class OfficialMsgNotifyObserver implements BaseSocialObserver {
    final OfficialMsgListActivity activity;

    OfficialMsgNotifyObserver(OfficialMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
    }
}

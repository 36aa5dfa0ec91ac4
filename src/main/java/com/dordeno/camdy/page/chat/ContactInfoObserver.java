package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * A profile asked for by ContactInfoMgr came back (and is cached) or failed: the chat screens read
 * their contacts again.
 */
class ContactInfoObserver implements BaseSocialObserver {

    @Override
    public void onNotify(Context context, String eventId, int status, Bundle bundle) {
        IMContactMgr.getInstance().notifyChatContactUpdate();
    }
}

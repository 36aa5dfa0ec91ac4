/*
 * Forwards any notification it is registered for to the collection page's handler as message 2,
 * carrying the string fixed at construction as the message object.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.social.BaseSocialObserver;

class CollectionTopicObserver implements BaseSocialObserver {
    private final CollectionPage page;
    /**
     * Set once, so every notification sends this same string.
     */
    private final String payload;

    CollectionTopicObserver(CollectionPage page, String payload) {
        this.page = page;
        this.payload = payload;
    }


    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        Message msg = page.mHandler.obtainMessage(2, payload);
        page.mHandler.sendMessage(msg);
    }
}

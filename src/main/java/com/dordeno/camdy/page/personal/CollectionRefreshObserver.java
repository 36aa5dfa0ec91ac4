/*
 * Turns any notification it is registered for into message 1 on the collection page's handler and
 * ignores the notification's arguments.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dordeno.jallarix.social.BaseSocialObserver;

class CollectionRefreshObserver implements BaseSocialObserver {
    private final CollectionPage page;

    CollectionRefreshObserver(CollectionPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        // This is the same code CollectionDataObserver sends, but hasMore is not touched here.
        Message msg = page.mHandler.obtainMessage(1);
        page.mHandler.sendMessage(msg);
    }
}

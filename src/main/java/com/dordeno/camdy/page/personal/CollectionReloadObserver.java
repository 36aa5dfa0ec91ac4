/*
 * On any notification it is registered for, calls loadCollectList with a null id directly, without
 * going through the page's handler, and ignores the notification's data.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class CollectionReloadObserver implements BaseSocialObserver {
    private final CollectionPage page;

    CollectionReloadObserver(CollectionPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        page.loadCollectList(null);
    }
}

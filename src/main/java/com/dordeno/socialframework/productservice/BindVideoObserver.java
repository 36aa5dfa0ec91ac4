/*
 * Receives the result of the video bind that UploadResultObserver starts. It holds the observer
 * that created it and does nothing when notified.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class BindVideoObserver implements BaseSocialObserver {
    final UploadResultObserver parent;

    BindVideoObserver(UploadResultObserver parent) {
        this.parent = parent;
    }

    @Override
    public void onNotify(Context context, String executeUri, int retCode, Bundle bundle) {
    }

}

/*
 * Callback for VideoFragment's request for the account's own videos after setData; on any
 * notification it posts a GetVideoListEvent so the fragment re-reads its own list.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetVideoListEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

class SelfVideoObserver implements BaseSocialObserver {

    final VideoFragment videoFragment;

    SelfVideoObserver(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle args) {
        EventBus.post(new GetVideoListEvent());
    }
}

/*
 * Observer for the follow request. On any notification, whatever its event or flag, it asks the
 * TopicListViewPage, reached through the dialog callback, to request topic list page 1.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicFollowObserver implements BaseSocialObserver {

    final TopicFollowDialogCallback followCallback;

    TopicFollowObserver(TopicFollowDialogCallback followCallback) {
        this.followCallback = followCallback;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        followCallback.adapterListener.topicListViewPage.requestTopicList(1);
    }
}

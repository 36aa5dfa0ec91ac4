/*
 * Positive-button callback of the dialog that TopicListAdapterCallback shows for a topic with
 * state 3 and type 3. It asks TopicIntentMgr to follow the topic, passing the topic id as a string
 * and "1". It also passes a TopicFollowObserver, which reloads the first page of topics once it is
 * notified.
 */
package com.dordeno.camdy.page.home;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;

class TopicFollowDialogCallback implements MaterialDialog.SingleButtonCallback {

    final TopicListAdapterCallback adapterListener;
    final TopicInfoMgr.TopicInfo topicInfo;

    TopicFollowDialogCallback(TopicListAdapterCallback adapterListener, TopicInfoMgr.TopicInfo topicInfo) {
        this.adapterListener = adapterListener;
        this.topicInfo = topicInfo;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        TopicIntentMgr
                .followTopic(adapterListener.topicListViewPage.getContext(), String.valueOf(topicInfo.id), "1",
                        new TopicFollowObserver(this));
    }

}

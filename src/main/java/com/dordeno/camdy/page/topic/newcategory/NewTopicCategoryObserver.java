/*
 * Runs when a category request for one new topic reports back. It closes the modal progress dialog
 * and reads the category list for the topic's categoryId from TopicDataCenter. If that list is
 * missing or empty it returns quietly; otherwise NewTopicAdapter.openCamera opens the camera for
 * this topic.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.List;

class NewTopicCategoryObserver implements BaseSocialObserver {

    final NewTopicAdapter adapter;
    final TopicInfoMgr.TopicInfo topicInfo;

    NewTopicCategoryObserver(NewTopicAdapter paramNewTopicAdapter, TopicInfoMgr.TopicInfo paramTopicInfo) {
        this.adapter = paramNewTopicAdapter;
        this.topicInfo = paramTopicInfo;
    }

    public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
        // The dialog is closed first, so it goes away even when no category turns up.
        DialogueUtils.dismissModalProgressDialogue();
        Bundle localBundle = new Bundle();
        localBundle.putString("_id", String.valueOf(this.topicInfo.categoryId));
        // The notifier's arguments are not read; the cached list alone decides whether the camera
        // opens.
        List localList = TopicDataCenter.getInstance().getDataList(paramContext, 12, localBundle);
        if ((localList == null) || (localList.isEmpty())) {
            return;
        }
        TopicCategorysInfoMgr.TopicCategorysInfo localTopicCategorysInfo = null;
        if (localList.size() > 0)
            localTopicCategorysInfo = (TopicCategorysInfoMgr.TopicCategorysInfo) localList.get(0);
        // Only the first entry is passed on, and null never reaches openCamera.
        if (localTopicCategorysInfo != null)
            NewTopicAdapter.openCamera(this.adapter, paramContext, this.topicInfo, localTopicCategorysInfo);
    }
}

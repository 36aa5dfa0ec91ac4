/*
 * Callback for a finished class load. It closes the modal progress dialog, repeats the type-12
 * lookup for the topic's category and opens the camera with the first entry. The event, flag and
 * args are not read, so every notification leads to the same lookup. With a null or empty list, no
 * camera is opened.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.List;

class CategoryDetailSocialObserver implements BaseSocialObserver {
    final TopicCategoryDetailListItemViewHolder holder;
    final TopicInfoMgr.TopicInfo topicInfo;

    CategoryDetailSocialObserver(TopicCategoryDetailListItemViewHolder holder, TopicInfoMgr.TopicInfo topicInfo) {
        this.holder = holder;
        this.topicInfo = topicInfo;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle args) {
        // Dismissed before the lookup, so the dialog closes even when no entry turns up.
        DialogueUtils.dismissModalProgressDialogue();
        Bundle bundle = new Bundle();
        bundle.putString("_id", String.valueOf(topicInfo.categoryId));
        // Same query and "_id" key as the click listener, so both paths open the camera with the
        // same first entry.
        List listData = TopicDataCenter.getInstance().getDataList(context, 12, bundle);
        if (listData != null && !listData.isEmpty()) {
            TopicCategorysInfoMgr.TopicCategorysInfo tagInfo = null;
            if (listData.size() > 0) {
                tagInfo = (TopicCategorysInfoMgr.TopicCategorysInfo) listData.get(0);
            }
            if (tagInfo != null) {
                holder.openCamera(context, topicInfo, tagInfo);
            }
        }
    }
}

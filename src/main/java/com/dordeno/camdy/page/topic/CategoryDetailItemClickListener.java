/*
 * Handles a tap on a topic in a category detail list. Users who are not logged in are sent to the
 * login screen. Logged-in users have the topic's category entries looked up, and the view holder
 * either opens the camera or loads classes first. The topic comes from the clicked view's tag, so
 * the list must set R.id.tag_key_topic_info on each item view before clicks arrive.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.List;

class CategoryDetailItemClickListener implements View.OnClickListener {

    final TopicCategoryDetailListItemViewHolder holder;

    CategoryDetailItemClickListener(TopicCategoryDetailListItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        boolean isLogin = UserInfoMgr.getInstance().isAccountRegister(view.getContext());
        if (!isLogin) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            view.getContext().startActivity(intent);
        } else {
            // The view must carry a TopicInfo under this tag key, because its categoryId is read
            // right after.
            TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) view.getTag(R.id.tag_key_topic_info);
            Bundle bundle = new Bundle();
            bundle.putString("_id", String.valueOf(topicInfo.categoryId));
            // Type 12 with the category id under "_id" is the same query that
            // CategoryDetailSocialObserver repeats after a class load.
            List listData = TopicDataCenter.getInstance().getDataList(view.getContext(), 12, bundle);
            // With nothing found, the follow goes through loadClasses. Otherwise the first entry
            // is passed to openCamera.
            if (listData == null || listData.isEmpty()) {
                holder.loadClasses(view.getContext(), String.valueOf(topicInfo.categoryId), topicInfo);
            } else {
                TopicCategorysInfoMgr.TopicCategorysInfo tagInfo = null;
                if (listData.size() > 0) {
                    tagInfo = (TopicCategorysInfoMgr.TopicCategorysInfo) listData.get(0);
                }
                holder.openCamera(view.getContext(), topicInfo, tagInfo);
            }
        }
        // Reached on both the login and follow branches, pairing with the enter call at the top.
        NBSEventTraceEngine.onClickEventExit();
    }

}

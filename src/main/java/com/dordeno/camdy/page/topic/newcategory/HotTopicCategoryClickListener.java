/*
 * Handles a tap on a hot-topic item's category control. An unregistered account is sent to
 * LoginActivity. A registered one looks up the cached category list for the topic's categoryId in
 * TopicDataCenter. A missing or empty list makes HotTopicAdapter.requestClasses fetch the
 * categories, and a filled list goes straight to HotTopicAdapter.openCamera with its first entry.
 */
package com.dordeno.camdy.page.topic.newcategory;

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

class HotTopicCategoryClickListener implements View.OnClickListener {

    final HotTopicAdapter adapter;

    HotTopicCategoryClickListener(HotTopicAdapter paramHotTopicAdapter) {
        this.adapter = paramHotTopicAdapter;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        // Both branches call onClickEventExit themselves, so each path out pairs one exit with the
        // enter above.
        if (!UserInfoMgr.getInstance().isAccountRegister(paramView.getContext())) {
            Intent i = new Intent(paramView.getContext(), LoginActivity.class);
            paramView.getContext().startActivity(i);
            NBSEventTraceEngine.onClickEventExit();
        } else {
            // The view must carry a TopicInfo under tag_key_topic_info, since the cast takes it as
            // given.
            TopicInfoMgr.TopicInfo localTopicInfo = (TopicInfoMgr.TopicInfo) paramView.getTag(R.id.tag_key_topic_info);
            Bundle localBundle = new Bundle();
            localBundle.putString("_id", String.valueOf(localTopicInfo.categoryId));
            List localList = TopicDataCenter.getInstance().getDataList(paramView.getContext(), 12, localBundle);
            // Null and empty are handled alike: without cached categories the camera is not
            // opened, and a request is made instead.
            if ((localList == null) || (localList.isEmpty())) {
                HotTopicAdapter.requestClasses(this.adapter, paramView.getContext(), String.valueOf(localTopicInfo.categoryId), localTopicInfo);
            } else {
                TopicCategorysInfoMgr.TopicCategorysInfo localTopicCategorysInfo = null;
                if (localList.size() > 0)
                    localTopicCategorysInfo = (TopicCategorysInfoMgr.TopicCategorysInfo) localList.get(0);
                HotTopicAdapter.openCamera(this.adapter, paramView.getContext(), localTopicInfo, localTopicCategorysInfo);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

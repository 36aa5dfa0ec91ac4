/*
 * Handles a tap on a new-topic item's category control. An unregistered account goes to
 * LoginActivity. A registered one looks up the cached category list for the tagged topic's
 * categoryId in TopicDataCenter. With no cached entries NewTopicAdapter.requestClasses fetches
 * them; otherwise NewTopicAdapter.openCamera is called with the first entry.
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

class NewTopicCategoryClickListener implements View.OnClickListener {

    final NewTopicAdapter adapter;

    NewTopicCategoryClickListener(NewTopicAdapter paramNewTopicAdapter) {
        this.adapter = paramNewTopicAdapter;
    }

    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        // Each of the three exits closes the click trace on its own, keeping one exit per enter.
        if (!UserInfoMgr.getInstance().isAccountRegister(paramView.getContext())) {
            Intent i = new Intent(paramView.getContext(), LoginActivity.class);
            paramView.getContext().startActivity(i);
            NBSEventTraceEngine.onClickEventExit();
        } else {
            // The view must carry a TopicInfo under tag_key_topic_info, since the cast assumes it.
            TopicInfoMgr.TopicInfo localTopicInfo = (TopicInfoMgr.TopicInfo) paramView.getTag(R.id.tag_key_topic_info);
            Bundle localBundle = new Bundle();
            localBundle.putString("_id", String.valueOf(localTopicInfo.categoryId));
            List localList = TopicDataCenter.getInstance().getDataList(paramView.getContext(), 12, localBundle);
            // A null list counts as empty, so the camera waits until categories are requested.
            if ((localList == null) || (localList.isEmpty())) {
                NewTopicAdapter.requestClasses(this.adapter, paramView.getContext(), String.valueOf(localTopicInfo.categoryId), localTopicInfo);
                NBSEventTraceEngine.onClickEventExit();
            } else {
                TopicCategorysInfoMgr.TopicCategorysInfo localTopicCategorysInfo = null;
                if (localList.size() > 0)
                    localTopicCategorysInfo = (TopicCategorysInfoMgr.TopicCategorysInfo) localList.get(0);
                // Only the first cached category is handed on.
                NewTopicAdapter.openCamera(this.adapter, paramView.getContext(), localTopicInfo, localTopicCategorysInfo);
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }
}

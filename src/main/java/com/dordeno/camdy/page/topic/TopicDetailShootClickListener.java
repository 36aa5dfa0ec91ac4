/*
 * Opens the camera screen for the shown topic, or the login screen for an unregistered account.
 * When topicInfo is known, the intent carries the topic id and, if categoryInfo is loaded, the
 * category model. A Shooting_Mode event then records the topic title after the camera starts. With
 * no topicInfo, the camera opens with no extras and no event is logged.
 */
package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.camera.CameraActivity;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

class TopicDetailShootClickListener implements View.OnClickListener {

    TopicDetailShootClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (!UserInfoMgr.getInstance().isAccountRegister(activity)) {
            // 先登录
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CameraActivity.class);

            // 传递话题id和categoryId给拍摄界面
            if (activity.topicInfo != null) {
                Bundle bundle = new Bundle();
                // categoryInfo is set by the handler's message 3, so an early click may send only
                // the topic id.
                if (activity.categoryInfo != null) {
                    bundle.putString("key_topic_category", String.valueOf(activity.categoryInfo.model));
                }
                bundle.putString("key_topic_id", String.valueOf(activity.topicInfo.id));
                intent.putExtras(bundle);
            }

            activity.startActivity(intent);

            if (activity.topicInfo != null) {
                HashMap<String, Object> behaviorMap = new HashMap<>();
                behaviorMap.put("mode from", activity.topicInfo.title);
                UserBehaviorLog.onKVObject(activity, "Shooting_Mode", behaviorMap);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

package com.dordeno.camdy.page.topic;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

/**
 * Switches the follow state of activity.mTopicId, depending on the current followed.
 */
class TopicFollowClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicFollowClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Unregistered users get the login screen. onClickEventExit must be called before this
        // early return so the trace calls stay paired.
        if (!UserInfoMgr.getInstance().isAccountRegister(activity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // The dialogue can be cancelled; cancelling only closes it and leaves the request running.
        DialogueUtils.showModalProgressDialogue(activity.mContext, R.string.jallarix_str_com_wait_tip, new FollowProgressCancelListener2(this), true);


        // Logged from the state before the request, so an unfollow is logged while followed is
        // still true.
        if (activity.followed) {
            HashMap<String, Object> paramMap = new HashMap<>();
            UserBehaviorLog.onKVObject(activity.mContext, "Topic_Unfollow", paramMap);
        } else {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("from", StringUtil.FOLLOW_FROM);
            UserBehaviorLog.onKVObject(activity.mContext, "Topic_Follow", paramMap);
        }

        //普通的关注和取消关注操作

        String operation = "0";
        // Operation "1" asks to unfollow and "0" to follow. TopicFollowObserver receives the result
        // and flips followed if it succeeded.
        if (activity.followed) {
            operation = "1";
        }
        TopicIntentMgr.followTopic(activity, activity.mTopicId, operation, new TopicFollowObserver(this));
        NBSEventTraceEngine.onClickEventExit();
    }
}

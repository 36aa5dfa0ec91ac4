/*
 * Starts a follow or unfollow of the shown topic. A registered account gets a modal wait dialog, a
 * behavior log event and a followTopic request. FollowResultObserver receives the result,
 * dismisses the dialog, flips activity.followed on code 131072 and posts handler message 5. An
 * unregistered account goes to login instead. The activity field is package-visible so that the
 * observer can reach the activity.
 */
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

class TopicDetail2FollowClickListener implements View.OnClickListener {

    TopicDetail2FollowClickListener(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    final TopicDetailActivity2 activity;

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (UserInfoMgr.getInstance().isAccountRegister(activity.mContext)) {
            DialogueUtils.showModalProgressDialogue(activity.mContext,
                    R.string.jallarix_str_com_wait_tip,
                    new FollowProgressCancelListener(this),
                    true);
            // The event depends on the current state: an already followed topic means this click
            // unfollows, and only the follow event records where it came from.
            if (activity.followed) {
                HashMap<String, Object> unfollow = new HashMap<>();
                UserBehaviorLog.onKVObject(activity.mContext, "Topic_Unfollow", unfollow);
            } else {
                HashMap<String, Object> follow = new HashMap<>();
                follow.put("from", StringUtil.FOLLOW_FROM);
                UserBehaviorLog.onKVObject(activity.mContext, "Topic_Follow", follow);
            }
            // The value sent is the state before the click, "1" if followed and "0" if not;
            // followed itself changes only when the observer reports success.
            String follow = activity.followed ? "1" : "0";
            TopicIntentMgr.followTopic(activity.mContext,
                    activity.mTopicId,
                    follow,
                    new FollowResultObserver(this));
        } else {
            // 先登录
            Intent intent = new Intent(activity.mContext, LoginActivity.class);
            activity.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

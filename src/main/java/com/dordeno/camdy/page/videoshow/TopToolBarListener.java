/*
 * Handles the video page's top toolbar. Back finishes the activity, releases it and requests a
 * garbage collection. The detail button opens the current video's topic in TopicDetailActivity2
 * after pausing playback and barrage. When the topic's state is 3, it shows a tips dialog instead,
 * worded by isUnbundling.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.topic.TopicDetailActivity2;

class TopToolBarListener implements VideoShowTopToolBar.VideoShowTopToolBarListener {
    final VideoShowActivity videoShowActivity;

    TopToolBarListener(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onBackBtnClicked() {
        videoShowActivity.finish();
        // release runs after finish, because finish only schedules the activity's teardown and the
        // rest of this call still executes.
        videoShowActivity.release();
        // System.gc is only a request, and the VM may ignore it.
        System.gc();
    }

    @Override
    public void onDetailBtnClicked(View view) {
        // Without a current video there is no topic id to open, so the tap is ignored.
        if (videoShowActivity.mCurrentVideo == null) {
            return;
        }
        TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(videoShowActivity.mContext, videoShowActivity.mCurrentVideo.getTopicId());

        if (topicInfo != null && topicInfo.state == 3) {
            // isUnbundling picks between the unbundling and the disappear wording, and either
            // dialog has one positive button handled by DismissDialogClickListener.
            int hintId = videoShowActivity.isUnbundling ?
                    R.string.camdy_str_topic_delete_unbundling :
                    R.string.camdy_str_topic_delete_disappear;
            new MaterialDialog.Builder(videoShowActivity.mContext)
                    .title(R.string.vd_str_common_tips)
                    .content(hintId)
                    .positiveText(R.string.camdy_str_o)
                    .onPositive(new DismissDialogClickListener(this))
                    .show();

            // Returning here leaves playback running and isGoingToDetail unchanged.
            return;
        }

        // Drops pending message 17 and sets isGoingToDetail before pausing the video, barrage view and
        // barrage timer. Any of them that is null is skipped.
        videoShowActivity.mHandler.removeMessages(17);
        videoShowActivity.isGoingToDetail = true;

        if (videoShowActivity.videoPager != null) {
            videoShowActivity.videoPager.onPause(); // 暂停当前播放
        }
        if (videoShowActivity.danmakuView != null) {
            videoShowActivity.danmakuView.pause();
        }
        if (videoShowActivity.mBarrageController != null) {
            videoShowActivity.mBarrageController.pause();
        }

        Intent intent = new Intent(videoShowActivity, TopicDetailActivity2.class);
        intent.putExtra("intent_extra_key_topic_id", videoShowActivity.mCurrentVideo.getTopicId());
        intent.putExtra("intent_extra_key_isfromtopic", videoShowActivity.isFromTopic);
        intent.putExtra("intent_extra_key_isfromplayer", true);
        videoShowActivity.startActivity(intent);
        videoShowActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

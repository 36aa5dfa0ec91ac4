/*
 * Handles a tap on a video in VideoPage2's list. A video with publish state 6, 7 or 8 only shows a
 * toast. Any other video opens VideoShowActivity with its id, its topic id and title when known
 * locally, and a flag that depends on whether the listed user matches mUid.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.ToastUtils;

class VideoItemClickHandler implements VideoPageAdapter2.OnItemClickListener {
    private final VideoPage2 page;

    VideoItemClickHandler(VideoPage2 page) {
        this.page = page;
    }

    @Override
    public void onItemClick(int position) {
        // A missing or empty list ends the call before any indexing.
        if (page.videoInfoList == null || page.videoInfoList.size() == 0)
            return;
        // The position indexes videoInfoList directly, and a null entry ends the call.
        VideoInfo videoInfo = page.videoInfoList.get(position);
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getPublishState() == 6
                || videoInfo.getPublishState() == 7
                || videoInfo.getPublishState() == 8) {
            ToastUtils.show(page.getContext(), R.string.camdy_str_video_play_max_count,
                    Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(page.getContext(), VideoShowActivity.class);
            TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(page.mContext, String.valueOf(videoInfo.getTopicId()));

            // Topic extras are added only when the topic data center knows the video's topic id.
            if (null != topicInfo) {
                String topicid = String.valueOf(topicInfo.id);
                String topicTitle = topicInfo.title;
                intent.putExtra("intent_extra_key_topic_id", topicid);
                intent.putExtra("intent_extra_key_topic_title", topicTitle);
            }

            intent.putExtra("intent_extra_key_video_id", videoInfo.getId());
            // The user's own list gets flag 4098; another user's list gets 4102 and that user's id
            // under the other-uid key. mUid is not re-read here, so the value already on the page
            // is compared.
            if (page.uid.equals(page.mUid)) {
                intent.putExtra("intent_extra_key_video_flag", 4098);
            } else {
                intent.putExtra("intent_extra_key_video_flag", 4102);
                intent.putExtra("intent_extra_key_video_other_uid", page.uid);

            }
            page.mContext.startActivity(intent);

        }
    }
}

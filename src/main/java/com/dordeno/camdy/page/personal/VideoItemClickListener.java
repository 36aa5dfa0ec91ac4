/*
 * Handles taps in a video page's list. A tap on a playable video opens the video show screen with
 * the video id, its topic when known, and a flag chosen by comparing page.uid with page.mUid,
 * while a header tap opens the video dynamic screen. Videos in publish states 6, 7 or 8 only show
 * a toast.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.ToastUtils;

class VideoItemClickListener implements VideoPageAdapter.VideoListAdapterListener {

    final VideoPage page;

    VideoItemClickListener(VideoPage page) {
        super();
        this.page = page;
    }

    @Override
    public void onItemClicked(int position) {

        VideoInfo info = (VideoInfo) page.adapter.getListItem(position);
        // A null item at the tapped position is ignored.
        if (info != null) {
            // videos in publish states 6, 7 and 8 cannot be played yet
            if (info.getPublishState() == 6
                    || info.getPublishState() == 7
                    || info.getPublishState() == 8) {
                ToastUtils.show(
                        page.getContext(),
                        R.string.camdy_str_video_play_max_count,
                        0);
                return;
            }
            Intent intent = new Intent(page.getContext(), VideoShowActivity.class);

            // The topic is looked up by the video's topic id; when none is found the topic extras
            // are left out and only the video extras are sent.
            TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(
                    page.mContext, String.valueOf(info.getTopicId()));
            if (topicInfo != null) {
                intent.putExtra("intent_extra_key_topic_id",
                        String.valueOf(topicInfo.id));
                intent.putExtra("intent_extra_key_topic_title",
                        topicInfo.title);
            }
            intent.putExtra("intent_extra_key_video_id", info.getId());
            // Matching uids choose flag 4098; otherwise flag 4102 is sent along with page.uid as
            // the other-user extra.
            if (page.uid.equals(page.mUid)) {
                intent.putExtra("intent_extra_key_video_flag",
                        4098);
            } else {
                intent.putExtra("intent_extra_key_video_flag",
                        4102);
                intent.putExtra("intent_extra_key_video_other_uid",
                        page.uid);
            }

            page.mContext.startActivity(intent);
        }
    }

    @Override
    public void onHeaderItemClicked() {
        // The header tap opens the dynamic screen with no extras.
        page.mContext.startActivity(new Intent(page.mContext,
                VideoDynamicActivity.class));
    }

}

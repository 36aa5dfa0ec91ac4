/*
 * Decides what a tap on a collected video does. A video whose show state is 1 gets a notice
 * dialog, and its confirm button is handled by CollectionDeleteDialogCallback. Any other video
 * opens VideoShowActivity with the video id, the topic id and title when the topic is known
 * locally, and a flag chosen by whether the page's user is the signed-in user. Each opened video
 * is also logged as a Video_Play behavior event.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

class CollectionItemClickListener implements RecyclerBaseAdpter.RecyclerViewItemListener {
    /**
     * Package-visible so that CollectionDeleteDialogCallback can reach the page through this
     * listener.
     */
    final CollectionPage page;

    CollectionItemClickListener(CollectionPage page) {
		this.page = page;
	}

	@Override
	public void onItemClicked(int position) {
        VideoInfo videoInfo = (VideoInfo)page. pageAdapter.getListItem(position);
        if (videoInfo.getShowState() == 1) {
            new MaterialDialog.Builder(page.getContext())
                    .title(R.string.vd_str_common_tips)
                    .content(R.string.camdy_str_video_delete_by_owner)
                    .positiveText(R.string.camdy_str_soga)
                    .onPositive(new CollectionDeleteDialogCallback(this, videoInfo))
                    .show();
            // The early return keeps a video in this state from opening the player.
            return;
        }

        Intent intent = new Intent(page.getContext(), VideoShowActivity.class);
        // Topic extras are added only when the topic data center has an entry for the video's
        // topic id; otherwise the activity gets just the video extras.
        TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(page.mContext, String.valueOf(videoInfo.getTopicId()));

        if (null != topicInfo) {
            String topicid = String.valueOf(topicInfo.id);
            String topicTitle = topicInfo.title;
            intent.putExtra("intent_extra_key_topic_id", topicid);
            intent.putExtra("intent_extra_key_topic_title", topicTitle);
        }

        // The user id is read again before comparing, so the branch below uses the current value.
        page.mUid = UserInfoMgr.getInstance().getStudioUID(page.mContext);
        HashMap<String, Object> map = new HashMap<>();
        intent.putExtra("intent_extra_key_video_id", videoInfo.getId());
        // On the user's own list the flag is 4099 with one "from" value; on another user's list
        // the flag is 4104, that user's id is sent under the other-flag key, and the "from" value
        // differs.
        if (page.userId.equals(page.mUid)) {
            map.put("from", "我的收藏");
            intent.putExtra("intent_extra_key_video_flag", 4099);
        } else {
            intent.putExtra("intent_extra_key_video_flag", 4104);
            intent.putExtra("intent_extra_key_video_other_flag", page.userId);
            map.put("from", "ta的收藏");
        }
        page.mContext.startActivity(intent);

        // The log event reuses the map filled in the branch above.
        UserBehaviorLog.onKVObject(page.mContext, "Video_Play", map);
		
	}
}

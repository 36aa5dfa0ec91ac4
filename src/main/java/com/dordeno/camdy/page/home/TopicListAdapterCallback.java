/*
 * Adapter callbacks for TopicListViewPage. A header click clears the header data, redraws the
 * list, opens the friend-moment video screen with flag 4100 and logs "Home_Friend_Moment". An item
 * click either shows a follow dialog or opens the topic's video screen. When it opens the screen,
 * it sets the static StringUtil.FOLLOW_FROM and logs two behaviour events that carry the same
 * follow source.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.util.StringUtil;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class TopicListAdapterCallback implements TopicListAdapter.TopicListAdapterListener {

    final TopicListViewPage topicListViewPage;

    TopicListAdapterCallback(TopicListViewPage topicListViewPage) {
        this.topicListViewPage = topicListViewPage;
    }

    @Override
    public void onHeaderItemClicked() {
        // The header data is cleared before the activity starts, so the header stays hidden when
        // the user comes back until new data is set.
        topicListViewPage.topicListAdapter.setHeaderData(null);
        topicListViewPage.topicListAdapter.notifyDataSetChanged();

        Intent intent = new Intent(topicListViewPage.getContext(), VideoShowActivity.class);
        intent.putExtra("intent_extra_key_video_flag", 4100);
        topicListViewPage.getContext().startActivity(intent);
        // The "Home_Friend_Moment" event is logged with an empty map, so it carries no key-value
        // data.
        HashMap<String, Object> map = new HashMap<>();
        UserBehaviorLog.onKVObject(topicListViewPage.getContext(), "Home_Friend_Moment", map);
    }

    @Override
    public void onItemClicked(int position) {
        // Positions at or past the end of topicList are ignored and nothing is logged for them.
        if (position < topicListViewPage.topicList.size()) {
            String followFrom = "";
            TopicInfoMgr.TopicInfo topicInfo = (TopicInfoMgr.TopicInfo) topicListViewPage.topicList.get(position);
            // For a topic with state 3 and type 3, a dialog is shown instead of opening the topic.
            // Its positive button follows the topic through TopicFollowDialogCallback, and the
            // return below keeps the video screen from opening.
            if (topicInfo.state == 3 && topicInfo.type == 3) {
                new MaterialDialog.Builder(topicListViewPage.getContext())
                        .title(R.string.vd_str_common_tips)
                        .content(R.string.camdy_str_topic_delete_subscription_fail)
                        .positiveText(R.string.camdy_str_bey)
                        .onPositive(new TopicFollowDialogCallback(this, topicInfo)).show();
                return;
            }
            Intent intent = new Intent(topicListViewPage.getContext(),VideoShowActivity.class);
            intent.putExtra("intent_extra_key_topic_id", "" + topicInfo.id);
            intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
            intent.putExtra("intent_extra_key_cover_img_url", topicInfo.poster);
            intent.putExtra("intent_extra_key_from_topic", true);
            intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            // Type 2 and type 1 get their own source labels and order type 1. Type 3 gets the
            // user-subscription label and order type 2. Any other type keeps an empty label and
            // adds no order-type extra.
            if (topicInfo.type == 2 || topicInfo.type == 1) {
                if (topicInfo.type == 2) {
                    followFrom = "官方推荐";
                } else {
                    followFrom = "自动推荐";
                }
                intent.putExtra("intent_extra_key_video_ordertype", 1);
            } else if (topicInfo.type == 3) {
                followFrom = "用户订阅";
                intent.putExtra("intent_extra_key_video_ordertype", 2);
            }
            // FOLLOW_FROM is a static shared field and is assigned before the activity starts. For
            // an unmatched type it is set to the empty string.
            StringUtil.FOLLOW_FROM = followFrom;
            topicListViewPage.getContext().startActivity(intent);
            //Topic页面打开次数
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", followFrom);
            UserBehaviorLog.onKVObject(topicListViewPage.getContext(), "Home_Topic_View", map);
            //Topic页面播放次数
            HashMap<String, Object> playMap = new HashMap<>();
            playMap.put("from", followFrom);
            playMap.put("topic", topicInfo.title);
            UserBehaviorLog.onKVObject(topicListViewPage.getContext(), "Topic_Play", playMap);
        }
    }


}

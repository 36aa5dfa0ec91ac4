/*
 * Applies data to the topic detail screen by message code, drawing through its info and header
 * views: 1 topic info, 2 creator avatar, 3 category name, 4 participators, 5 follow button.
 * Message 1 queues 3 with the topic's category id. When the store lacks the category, 3 calls
 * loadCategory, and TopicDetailCategoryObserver posts 3 again with its id. Refresh, user and
 * participator observers post 1, 2 and 4. The activity's topicInfo, userInfo, categoryInfo and
 * followed fields hold the state.
 */
package com.dordeno.camdy.page.topic;

import android.os.Bundle;
import android.os.Message;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.RelationDataCenter;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.List;

class TopicDetailHandler implements SmartHandler.SmartHandleListener {
    private final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Topic info is read from the local store (query 8 by _id) only while it is unset,
                // taking the first row, so a later message 1 redraws the info already held.
                if (activity.topicInfo == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_id", activity.mTopicId);
                    List dataList = TopicDataCenter.getInstance()
                            .getDataList(activity, 8, bundle);
                    if (dataList != null && dataList.size() > 0) {
                        activity.topicInfo = (TopicInfoMgr.TopicInfo) dataList.get(0);
                    }
                }

                if (activity.topicInfo != null) {
                    String publishTime = activity.getResources().getString(R.string.vs_str_topic_detail_info_publish_time,
                            ComUtil.getSimpleTimeForShowing(Long.valueOf(activity.topicInfo.creatTime)));
                    // Both counts are narrowed to int; the info view takes video count first, then
                    // follow count.
                    activity.infoView.updateInfo(activity.topicInfo.title,
                            publishTime,
                            (int) activity.topicInfo.videoCount,
                            (int) activity.topicInfo.followCount,
                            activity.topicInfo.description);
                    activity.headerView.updateParticipatorCount((int) activity.topicInfo.userCount);
                    activity.loadCreator(activity.topicInfo.createId + "");
                    // Message 3 is queued rather than handled inline, so the category draws after
                    // this pass.
                    activity.mHandler.sendMessage(activity.mHandler
                            .obtainMessage(3, activity.topicInfo.categoryId + ""));
                }
                break;
            case 2:
                // obj is a user id string; a user missing from UserInfoMgr leaves the avatar as it
                // was.
                String uid = (String) msg.obj;
                activity.userInfo = UserInfoMgr.getInstance().getUserInfo(activity, uid);
                if (activity.userInfo != null) {
                    activity.headerView.updateAvatar(activity.userInfo);
                }
                break;
            case 3:
                // obj is a category id, stored in the reused uid variable; query 12 looks it up
                // locally by _id.
                uid = (String) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putString("_id", uid);
                List dataList = TopicDataCenter.getInstance().getDataList(activity, 12, bundle);
                if (dataList != null && !dataList.isEmpty()) {
                    activity.categoryInfo = (dataList.size() > 0)
                            ? (TopicCategorysInfoMgr.TopicCategorysInfo) dataList.get(0) : null;
                    activity.headerView.updateCategoryName(activity.categoryInfo);
                } else {
                    // On a miss, loadCategory is asked for it; TopicDetailCategoryObserver
                    // re-posts message 3 with the id it holds once notified.
                    activity.loadCategory(uid);
                }
                break;
            case 4:
                // Participators come from UserInfoMgr's stored list for this topic and go to the
                // header view.
                List<UserInfoMgr.UserInfo> participators = UserInfoMgr.getInstance()
                        .getTopicUsersInfoList(activity, activity.mTopicId);
                activity.headerView.updateParticipator(participators);
                break;
            case 5:
                // The follow button is made clickable again on each redraw.
                activity.subscribeButton.setClickable(true);
                // 获取关注信息
                if (msg.obj == null || !(Boolean) msg.obj) {
                    String studioUID = UserInfoMgr.getInstance().getStudioUID(activity);
                    RelationDataCenter.UserTopicRelationInfo info = RelationDataCenter.getInstance()
                            .getTopicRelationInfo(activity, studioUID, activity.mTopicId);
                    if (info != null) {
                        activity.followed = info.isFollowed;
                    }
                }

                activity.subscribeText.setText(activity.followed ?
                        activity.getResources().getString(R.string.vs_str_topic_detail_subscribe_topic_already) :
                        activity.getResources().getString(R.string.vs_str_topic_detail_subscribe_topic));

                // followed selects the icon image, text color and background together.
                if (activity.followed) {
                    activity.subscribeIcon.setImageResource(R.drawable.vivasam_play_icon_subscribed);
                    activity.subscribeText.setTextColor(activity.getResources().getColor(R.color.white_50));
                    activity.subscribeButton.setBackgroundResource(R.drawable.vs_btn_corners_subscribe_already);
                } else {
                    activity.subscribeIcon.setImageResource(R.drawable.vivasam_play_icon_subscribe);
                    activity.subscribeText.setTextColor(activity.getResources().getColor(R.color.vd_color_fff200));
                    activity.subscribeButton.setBackgroundResource(R.drawable.vs_btn_corners_subscribe);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Applies data to the second topic detail screen by message code: 1 fills topic info, 2 the
 * creator, 3 the category, 4 the participators, 5 the follow button. Message 1 chains into 3 by
 * posting the topic's category id. Message 3 falls back to loadCategory when the local store has
 * no category. Observers post 4 and 5 when network results arrive. The activity's topicInfo,
 * userInfo, categoryInfo and followed fields are the shared state read and written here.
 */
package com.dordeno.camdy.page.topic;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.RelationDataCenter;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.List;

class TopicDetail2Handler implements SmartHandler.SmartHandleListener {
    private final TopicDetailActivity2 activity;

    TopicDetail2Handler(TopicDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Topic info is read from the local topic store (query 8 by _id) only while it is
                // unset, taking the first row, so a repeated message 1 reuses what was loaded.
                if (activity.topicInfo == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("_id", activity.mTopicId);
                    List dataList = TopicDataCenter.getInstance()
                            .getDataList(activity.mContext, 8, bundle);
                    if (dataList != null && dataList.size() > 0) {
                        activity.topicInfo = (TopicInfoMgr.TopicInfo) dataList.get(0);
                    }
                }

                // If the store had no row, nothing is drawn and no category lookup is queued.
                if (activity.topicInfo != null) {
                    if (!activity.posterHidden) {
                        NetImageUtils.loadImage(activity.mContext,
                                activity.topicInfo.poster,
                                activity.posterView);
                        activity.posterView.setVisibility(View.VISIBLE);
                    } else {
                        activity.posterView.setVisibility(View.GONE);
                    }
                    // The creation time is formatted by ComUtil and placed into the publish-time
                    // template string.
                    String publishTime = activity.getResources()
                            .getString(R.string.vs_str_topic_detail_info_publish_time,
                                    ComUtil.getSimpleTimeForShowing(Long.valueOf(activity.topicInfo.creatTime)));

                    activity.titleView.setText(activity.topicInfo.title);
                    activity.publishTimeView.setText(publishTime);
                    // Video and view counts are narrowed to int and fill the template in that
                    // order.
                    activity.videoCountView.setText(activity
                            .getString(R.string.camdy_topic_detail_video_count,
                                    (int) activity.topicInfo.videoCount,
                                    (int) activity.topicInfo.viewCount));
                    activity.descriptionView.setText(activity.topicInfo.description);
                    activity.userCountView.setText(activity
                            .getString(R.string.camdy_topic_user_count, (int) activity.topicInfo.userCount));
                    // createId and categoryId are joined with an empty string, so the creator and
                    // category lookups receive string ids.
                    activity.loadCreator(activity.topicInfo.createId + "");
                    // Message 3 is queued rather than handled inline, so the category lookup runs
                    // after this message finishes.
                    activity.mHandler.sendMessage(activity.mHandler.obtainMessage(3,
                            activity.topicInfo.categoryId + ""));
                }
                break;
            case 2:
                // obj must be the creator's user id string; a user missing from UserInfoMgr leaves
                // the nickname and avatar as they were.
                String uid = (String) msg.obj;
                activity.userInfo = UserInfoMgr.getInstance().getUserInfo(activity.mContext, uid);
                if (activity.userInfo != null) {
                    activity.nicknameView.setText(activity.userInfo.nickName);
                    NetImageUtils.loadImage(activity.mContext, R.drawable.vivasam_img_defaultphoto, activity.userInfo.avatarUrl, activity.avatarView);
                }
                break;
            case 3:
                // obj here is a category id, stored in the reused uid variable; query 12 looks it
                // up in the local topic store by _id.
                uid = (String) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putString("_id", uid);
                List dataList = TopicDataCenter.getInstance().getDataList(activity.mContext,
                        12, bundle);
                if (dataList != null && !dataList.isEmpty()) {
                    activity.categoryInfo = (dataList.size() > 0)
                            ? (TopicCategorysInfoMgr.TopicCategorysInfo) dataList.get(0) : null;
                    activity.categoryView.setText(activity.categoryInfo.name);
                } else {
                    // On a miss, loadCategory is asked for the category instead of drawing
                    // anything now.
                    activity.loadCategory(uid);
                }
                break;
            case 4:
                // Participators come from UserInfoMgr's stored list for this topic and are handed
                // to the activity to draw.
                List<UserInfoMgr.UserInfo> participators = UserInfoMgr.getInstance()
                        .getTopicUsersInfoList(activity.mContext, activity.mTopicId);
                activity.updateParticipator(participators);
                break;
            case 5:
                // The follow button is made clickable again each time its state is redrawn.
                activity.subscribeButton.setClickable(true);
                // 获取关注信息
                if (msg.obj == null || !(Boolean) msg.obj) {
                    String studioUID = UserInfoMgr.getInstance().getStudioUID(activity.mContext);
                    RelationDataCenter.UserTopicRelationInfo info = RelationDataCenter.getInstance()
                            .getTopicRelationInfo(activity.mContext, studioUID, activity.mTopicId);
                    if (info != null) {
                        activity.followed = info.isFollowed;
                    }
                }

                // followed then sets the label, icon visibility, text color and button background
                // together.
                activity.subscribeText.setText(activity.followed ?
                        activity.getResources().getString(R.string.vs_str_topic_detail_subscribe_topic_already) :
                        activity.getResources().getString(R.string.vs_str_topic_detail_subscribe_topic));

                if (activity.followed) {
                    activity.subscribeIcon.setVisibility(View.GONE);
                    activity.subscribeText.setTextColor(activity.getResources().getColor(R.color.vs_color_80ffffff));
                    activity.subscribeButton.setBackgroundResource(R.drawable.circle_80ffffff_circle);
                } else {
                    activity.subscribeIcon.setVisibility(View.VISIBLE);
                    activity.subscribeText.setTextColor(activity.getResources().getColor(R.color.vd_color_fff200));
                    activity.subscribeButton.setBackgroundResource(R.drawable.circle_fff200_circle);
                }
                break;
            default:
                break;
        }
    }
}

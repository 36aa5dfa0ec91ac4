/*
 * Carries out the activity's handler messages by their what code, reading and changing the
 * activity's fields directly, since it keeps no state of its own. Message 1 builds mVideoList from
 * VideoDataCenter according to mVideoSource and picks index, then, by network state, starts
 * playback, asks through a dialog, or only shows a toast. Starting playback posts message 2, which
 * binds the video at index, asks for its topic, barrage, uploader and collect state, and plays it.
 * Messages 9, 7 and 20 move or shrink the list and bind or rebuild again. The other codes apply
 * loaded data to views, and 17 re-posts itself until message 2 removes it.
 */
package com.dordeno.camdy.page.videoshow;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.common.lang.Strings;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UploadVideoEvent;
import com.dordeno.camdy.data.RelationDataCenter;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.util.TimeLineComparator;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class VideoShowMessageHandler implements SmartHandler.SmartHandleListener
{
    final VideoShowActivity activity;

    VideoShowMessageHandler(VideoShowActivity videoShowActivity)
    {
        activity = videoShowActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Codes 15 and 21 to 25 end in the same return as unknown codes, so they do nothing here.
        switch(message.what) {
        case 15:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        default:
            return;

        case 1:
            // While the activity is paused, message 1 is dropped and is not queued again here.
            if(!activity.mIsPaused)
            {
                // 0 and 8 are View.VISIBLE and View.GONE.
                activity.mContentLayout.setVisibility(0);
                activity.mPlaceholderView.setVisibility(8);
                // Each source asks getDataList for its own list type and bundle, and the result
                // replaces mVideoList; if no source matches, mVideoList keeps its earlier value.
                if(activity.mVideoSource == 4097)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", activity.mTopicId);
                    StringBuilder stringbuilder = new StringBuilder();
                    stringbuilder.append(activity.mTopicId);
                    stringbuilder.append("_");
                    // The caller key joins topic id and order type; topic "12" with orderType 1
                    // gives "12_1".
                    stringbuilder.append(activity.orderType);
                    bundle.putString("caller", stringbuilder.toString());
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 5, bundle);
                } else
                if(activity.mVideoSource == 4098)
                {
                    HashMap params = new HashMap();
                    params.put("from", "\u6211\u7684\u89C6\u9891");
                    UserBehaviorLog.onKVObject(activity.mContext, "Video_Play", params);
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 2, null);
                } else
                if(activity.mVideoSource == 4099)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", activity.mCurrentUserId);
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 4, bundle);
                    HashMap params = new HashMap();
                    params.put("from", "\u6211\u7684\u6536\u85CF");
                    UserBehaviorLog.onKVObject(activity.mContext, "Video_Play", params);
                } else
                if(activity.mVideoSource == 4104)
                {
                    // The other user's id comes from the launching intent, with the same list type
                    // 4 as source 4099.
                    String otherUserId = activity.getIntent().getStringExtra("intent_extra_key_video_other_flag");
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", otherUserId);
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 4, bundle);
                    HashMap params = new HashMap();
                    params.put("from", "ta\u7684\u6536\u85CF");
                    UserBehaviorLog.onKVObject(activity.mContext, "Video_Play", params);
                } else
                if(activity.mVideoSource == 4100)
                {
                    Bundle bundle = new Bundle();
                    // String.valueOf turns a null obj into the text "null", while source 4101
                    // casts, so a null obj stays null there.
                    bundle.putString("ids", String.valueOf(message.obj));
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 1, bundle);
                    // The 4100 list is sorted in place before index is chosen, so index refers to
                    // sorted order.
                    Collections.sort(activity.mVideoList, new TimeLineComparator());
                    HashMap params = new HashMap();
                    params.put("from", "\u597D\u53CB\u52A8\u6001");
                    UserBehaviorLog.onKVObject(activity.mContext, "Video_Play", params);
                } else
                if(activity.mVideoSource == 4101)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", (String)message.obj);
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 1, bundle);
                } else
                if(activity.mVideoSource == 4102)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", activity.mUid);
                    activity.mVideoList = (List<VideoInfo>)VideoDataCenter.getInstance().getDataList(activity, 3, bundle);
                    HashMap params = new HashMap();
                    params.put("from", "TA\u7684\u89C6\u9891");
                    UserBehaviorLog.onKVObject(activity.mContext, "Video_Play", params);
                } else
                if(activity.mVideoSource == 4103)
                {
                    // A single-video list is built around mVideoId.
                    activity.mVideoList = new ArrayList();
                    VideoInfo videoinfo = VideoDataCenter.getInstance().getVideoInfo(activity.mContext, String.valueOf(activity.mVideoId));
                    activity.mVideoList.add(videoinfo);
                }
                // A null or empty list ends the activity after a toast, whose text depends on
                // whether the source is 4100.
                if(activity.mVideoList == null || activity.mVideoList.size() <= 0)
                {
                    if(activity.mVideoSource == 4100)
                        ToastUtils.show(activity.mContext, R.string.camdy_str_topic_not_video_timeline, 0);
                    else
                        ToastUtils.show(activity.mContext, R.string.camdy_str_topic_not_video, 0);
                    activity.finish();
                } else
                {
                    activity.mEmptyView.setVisibility(8);
                    // Only when a target id is set and index is still -1 does the loop search: ids
                    // [5, 9, 12] with mVideoId 9 give index 1. With no match, index stays -1 and
                    // the next step sets it to 0.
                    if(activity.mVideoId != -1L && activity.index == -1)
                    {
                        for(int i = 0; i < activity.mVideoList.size(); i++)
                        {
                            if(((VideoInfo)activity.mVideoList.get(i)).getId() != activity.mVideoId)
                                continue;
                            activity.index = i;
                            break;
                        }

                    }
                    if(activity.index == -1)
                        activity.index = 0;
                    // For source 4098 an Integer in obj, as cases 7 and 20 send, overrides the
                    // chosen index.
                    if(activity.mVideoSource == 4098 && message.obj != null)
                        activity.index = ((Integer)message.obj).intValue();
                    // Without a network only a toast is shown, and the pager is left unfilled.
                    if(!NetworkCommonUtils.isNetworkAvaliable(activity.mContext))
                    {
                        ToastUtils.show(activity.mContext, R.string.jallarix_str_com_msg_network_ioexception, 1);
                    } else
                    {
                        // A state of 1 gives the same network toast, 2 starts at once, and 0 asks
                        // first through a dialog whose callbacks are ContinuePlayCallback and
                        // DismissDialogCallback; any other value does nothing.
                        int wifiState = NetworkCommonUtils.isWifiNetwork(activity.mContext);
                        if(1 == wifiState)
                            ToastUtils.show(activity.mContext, R.string.jallarix_str_com_msg_network_ioexception, 1);
                        else
                        if(2 == wifiState)
                        {
                            activity.videoPager.setPagerList(activity.mVideoList, activity.mPagerListener);
                            activity.videoPager.setCurrentItem(activity.index);
                            activity.videoPager.playFirstVideo(activity.index);
                            activity.danmakuView.show();
                            activity.mBarrageController.start();
                            // Message 2 is queued only after the pager holds the list and has
                            // moved to index, since it reads mVideoList at index.
                            activity.mHandler.sendEmptyMessage(2);
                        } else
                        if(0 == wifiState)
                        {
                            (new MaterialDialog.Builder(activity.mContext)).title(R.string.vd_str_common_tips).content(R.string.camdy_video_play_not_wifi_tips).positiveText(R.string.camdy_str_ok).negativeText(R.string.camdy_str_cancel).onPositive(new ContinuePlayCallback(this)).onNegative(new DismissDialogCallback(this)).show();
                        }
                    }
                }
                break;
            }
            break;

        case 9:
            // obj must be an Integer; codes other than 601, 613 and 614 are ignored.
            int errorCode = ((Integer)message.obj).intValue();
            if(errorCode == 601)
            {
                ToastUtils.show(activity.mContext, R.string.camdy_str_video_not_exist, 0);
                // Each handled code steps the same way: a one-video list finishes, otherwise index
                // moves forward and wraps from the last to 0, so with 3 videos index 2 becomes 0.
                if(activity.mVideoList.size() == 1 && activity.index == 0)
                    activity.finish();
                else
                if(activity.index < activity.mVideoList.size() - 1)
                    activity.index = 1 + activity.index;
                else
                if(activity.index == activity.mVideoList.size() - 1)
                    activity.index = 0;
                // Message 2 binds and plays whichever video index now points to.
                activity.mHandler.sendEmptyMessage(2);
            } else
            if(errorCode == 613)
            {
                ToastUtils.show(activity.mContext, R.string.camdy_str_video_play_max_count, 0);
                if(activity.mVideoList.size() == 1 && activity.index == 0)
                    activity.finish();
                else
                if(activity.index < activity.mVideoList.size() - 1)
                    activity.index = 1 + activity.index;
                else
                if(activity.index == activity.mVideoList.size() - 1)
                    activity.index = 0;
                activity.mHandler.sendEmptyMessage(2);
            } else
            if(errorCode == 614)
            {
                ToastUtils.show(activity.mContext, R.string.camdy_str_video_deleted, 0);
                if(activity.mVideoList.size() == 1 && activity.index == 0)
                    activity.finish();
                else
                if(activity.index < activity.mVideoList.size() - 1)
                    activity.index = 1 + activity.index;
                else
                if(activity.index == activity.mVideoList.size() - 1)
                    activity.index = 0;
                activity.mHandler.sendEmptyMessage(2);
            }
            break;

        case 2:
            LogUtils.e("VideoShowActivity===", (new StringBuilder()).append(activity.mIsPaused).append("  MSG_INIT_VIDEOINFO").toString());
            // When paused, message 2 only pauses the pager and binds nothing.
            if(activity.mIsPaused && activity.videoPager != null)
            {
                activity.videoPager.onPause();
            } else
            {
                // Glide's memory cache is cleared before the new video's images load.
                Glide.get(activity.mContext).clearMemory();
                // Removing pending 17 messages and zeroing mFavorInterval stops the repeating
                // favor chain of the previous video.
                activity.mHandler.removeMessages(17);
                // index must lie within mVideoList here.
                activity.mCurrentVideo = (VideoInfo)activity.mVideoList.get(activity.index);
                activity.mFavorInterval = 0L;
                activity.resetPlayState();
                activity.updateVideoInfoView();
                // With orderType 1, a total above 30 is capped at 30 and a smaller one is replaced
                // by mVideoCount; other orders take mVideoCount. So mTotalCount 45 gives 30, while
                // 10 with mVideoCount 80 gives 80.
                if(activity.orderType == 1)
                    if(activity.mTotalCount > 30L)
                        activity.mTotalCount = 30L;
                    else
                        activity.mTotalCount = activity.mVideoCount;
                else
                    activity.mTotalCount = activity.mVideoCount;
                // A zero count falls back to the list size.
                if(activity.mTotalCount == 0L)
                    activity.mTotalCount = activity.mVideoList.size();
                // Source 4100 looks up the topic again for every bound video and requests it when
                // it isn't cached; other sources request it only while mTopicTitle is empty.
                if(activity.mVideoSource == 4100)
                {
                    TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(activity.mContext, String.valueOf(activity.mCurrentVideo.getTopicId()));
                    if(topicInfo != null)
                    {
                        activity.mTopicTitle = topicInfo.title;
                        activity.mTopicId = String.valueOf(topicInfo.id);
                        activity.mTitleBar.setTitle(activity.mTopicTitle);
                    } else
                    {
                        activity.requestTopicInfo(activity.mCurrentVideo.getTopicId());
                    }
                } else
                if(TextUtils.isEmpty(activity.mTopicTitle))
                    activity.requestTopicInfo(activity.mCurrentVideo.getTopicId());
                activity.mFavoriteCount = activity.mCurrentVideo.getFavoriteCount();
                activity.mLikeView.updateLikeCount(activity.mFavoriteCount);
                // mVideoId now follows the bound video, which case 6 compares against.
                activity.mVideoId = activity.mCurrentVideo.getId();
                activity.bottomToolBar.updateInfo(activity.mCurrentVideo.getCommentCount());
                // The old barrage is stopped before the new video's barrage list is requested.
                activity.mBarrageController.stop();
                activity.requestBarrageList(String.valueOf(activity.mCurrentVideo.getId()));
                activity.requestUserInfo(String.valueOf(activity.mCurrentVideo.getUserId()));
                activity.requestCollectState(String.valueOf(activity.mCurrentVideo.getId()));
                activity.playVideo();
            }
            break;

        case 19:
            if(message.obj != null)
                try
                {
                    // obj must be a JSONObject; getInt and getString throw JSONException on
                    // missing or mistyped keys, which the catch prints.
                    JSONObject json = (JSONObject)message.obj;
                    if(json.has("errCode"))
                    {
                        int errCode = json.getInt("errCode");
                        if(errCode == 804)
                            ToastUtils.show(activity.mContext, R.string.camdy_str_contain_bad_word, 0);
                        else
                        if(errCode == 206)
                        {
                            String errMsg = json.getString("errMsg");
                            // An empty or non-digit errMsg shows nothing.
                            if(!TextUtils.isEmpty(errMsg) && TextUtils.isDigitsOnly(errMsg))
                            {
                                // errMsg holds the remaining ban time in seconds, 0 means permanent
                                long banSeconds = Strings.toLong(errMsg, -1L);
                                // -1 is the default given to Strings.toLong, so it stands for an
                                // unparsed value, since a digits-only text has no minus sign.
                                if(banSeconds == -1L)
                                    ToastUtils.show(activity.mContext, activity.getString(R.string.camdy_str_ban_failed, new Object[] {
                                        (new StringBuilder()).append(" errCode: ").append(banSeconds).toString()
                                    }), 0);
                                else
                                if(banSeconds == 0L)
                                    ToastUtils.show(activity.mContext, R.string.camdy_str_ban_for_ever, 0);
                                else
                                    ToastUtils.show(activity.mContext, activity.getString(R.string.camdy_str_ban_tips, new Object[] {
                                        Integer.valueOf((int)Math.ceil((float)banSeconds / 60F / 60F / 24F))
                                    }), 0);
                            }
                        }
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            break;

        case 3:
            // obj is the video id whose barrage list is read from BarrageDataCenter.
            String barrageVideoId = (String)message.obj;
            List barrageList = BarrageDataCenter.getInstance().getDataList(activity, barrageVideoId);
            // The danmaku view is reset so that the previous video's items don't mix with the new
            // list.
            activity.danmakuView.reset();
            activity.mBarrageController.setDataList(barrageList);
            // A list that lands after the video has started is shown from now on.
            if(!activity.mIsPaused)
                activity.mBarrageController.start();
            break;

        case 4:
            // Looks up whether the current user is in the current topic; a null result leaves the
            // add button unchanged.
            RelationDataCenter.UserTopicRelationInfo relationInfo = RelationDataCenter.getInstance().getTopicRelationInfo(activity, activity.mCurrentUserId, activity.mTopicId);
            if(relationInfo != null)
                activity.mTitleBar.updateAddBtnState(relationInfo.isIn);
            break;

        case 5:
            String userId = (String)message.obj;
            // obj is the user id; only the view at the current index gets the avatar, and a
            // missing user or view is ignored.
            UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(activity, userId);
            if(userInfo != null)
            {
                VideoShowView videoShowView = activity.videoPager.getVideoShowView(activity.index);
                if(videoShowView != null)
                    videoShowView.updateAvatar(userInfo.avatarUrl);
            }
            break;

        case 6:
            // obj is the Boolean collect state, arg1 the video id and arg2 1 to show a toast.
            boolean collected = ((Boolean)message.obj).booleanValue();
            int collectVideoId = message.arg1;
            int showTip = message.arg2;
            // The popup changes only when the result belongs to the bound video, while the toast
            // is shown regardless.
            if(activity.mVideoId == (long)collectVideoId)
                activity.sharePopupView.updateLayout(collected);
            if(showTip == 1)
                if(collected)
                    ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_collection_video_success, 0);
                else
                    ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_collection_video_cancel, 0);
            break;

        case 7:
            // The current video is deleted from the data center and removed from the list; an
            // empty list finishes the activity.
            VideoDataCenter.getInstance().deleteMyVideoInfo(activity.mContext, activity.mCurrentVideo);
            activity.mVideoList.remove(activity.mCurrentVideo);
            if(activity.mVideoList.size() == 0)
                activity.finish();
            else
            if(activity.index == activity.mVideoList.size())
            {
                activity.index = 0;
                if(activity.mVideoSource == 4100)
                {
                    // The \b boundaries remove only the whole id, so removing 12 from "3,12,31"
                    // gives "3,,31" and leaves 31 alone.
                    activity.mVideoIds = activity.mVideoIds.replaceAll("\\b" + activity.mCurrentVideo.getId() + "\\b", "");
                    activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, activity.mVideoIds));
                } else
                    activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1));
                activity.scrollToVideo(activity.index);
            } else
            if(activity.mVideoSource == 4100)
            {
                activity.mVideoIds = activity.mVideoIds.replaceAll("\\b" + activity.mCurrentVideo.getId() + "\\b", "");
                activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, activity.mVideoIds));
            } else
            {
                // index is no longer -1, so message 1 keeps it, and source 4098 sets it from this
                // Integer.
                activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, Integer.valueOf(activity.index)));
            }
            // An UploadVideoEvent goes onto the EventBus after each delete in this case.
            EventBus.post(new UploadVideoEvent());
            break;

        case 8:
            String reportMsg = (String)message.obj;
            if(!TextUtils.isEmpty(reportMsg))
                ToastUtils.show(activity.mContext, reportMsg, 0);
            else
                ToastUtils.show(activity.mContext, R.string.jallarix_str_studio_report_success, 0);
            break;

        case 20:
            // The same delete flow as case 7, skipped when no video is current. A 4100 list reloads
            // from its id string as it stands, since the removed video's row is gone.
            if(activity.mCurrentVideo != null)
            {
                VideoDataCenter.getInstance().deleteMyVideoInfo(activity.mContext, activity.mCurrentVideo);
                activity.mVideoList.remove(activity.mCurrentVideo);
                if(activity.mVideoList.size() == 0)
                    activity.finish();
                else
                if(activity.index == activity.mVideoList.size())
                {
                    activity.index = 0;
                    // Non-4100 sources get a null obj here, so message 1 keeps index at 0; unlike
                    // case 7, no UploadVideoEvent is posted.
                    activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, activity.mVideoSource == 4100 ? activity.mVideoIds : null));
                    activity.scrollToVideo(activity.index);
                } else
                {
                    activity.mHandler.handleMessage(activity.mHandler.obtainMessage(1, activity.mVideoSource == 4100 ? activity.mVideoIds : Integer.valueOf(activity.index)));
                }
            }
            break;

        case 16:
            // Needs a bound mCurrentVideo; if the topic is still not cached, the title stays as it
            // was.
            TopicInfoMgr.TopicInfo topicInfoById = TopicDataCenter.getInstance().getTopicInfoById(activity.mContext, String.valueOf(activity.mCurrentVideo.getTopicId()));
            if(topicInfoById != null)
            {
                activity.mTopicTitle = topicInfoById.title;
                activity.mTopicId = String.valueOf(topicInfoById.id);
                activity.mTitleBar.setTitle(activity.mTopicTitle);
            }
            break;

        case 17:
            // Each run adds one favor and re-posts 17 after mFavorInterval, so the chain repeats
            // until message 2 removes it.
            activity.mLikeView.addFavor();
            activity.mHandler.sendEmptyMessageDelayed(17, activity.mFavorInterval);
            break;

        case 18:
            // Shows the description view on the current video view.
            activity.curVideoShowView.setDescViewDisplay(true);
            break;
        }
    }
}

/*
 * Turns a numeric action code plus a JSON string parameter into an Activity launch: an in-app web
 * page, the system browser, topic playback, topic detail, a user page, private messages, video
 * detail or the video dynamic page. executeTodo picks a handler by code. Each handler parses the
 * parameter, reads one key, builds an Intent with extras and starts it. Exceptions from parsing or
 * launching are caught and printed, so bad input launches nothing and never reaches the caller.
 * openAppUrlWithWebUrl chains convertToAppUrl, startAppUrl and startWebUrl, trying an app link
 * before falling back to the plain web URL.
 */
package com.dordeno.camdy.interaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.data.video.VideoDataCenter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.friend.MessageActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity;
import com.dordeno.camdy.page.topic.TopicDetailActivity2;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.ui.banner.CommonWebPage;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

import org.json.JSONObject;

public class AppTodoMgr {

    public static void executeTodo(Activity activity, int todoCode, String parameter) {
        executeTodo(activity, todoCode, parameter, null);
    }

    public static void executeTodo(Activity activity, int todoCode, String parameter, Bundle bundle) {
        switch (todoCode) {
            case TodoConstants.TODO_TYPE_OPEN_URL:
                openWebPage(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_OPEN_URL_BY_BROWSER:
                openAppOrWebUrl(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_TOPIC_PLAY:
                playTopic(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_TOPIC_DETAIL:
                openTopicDetail(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_GOTO_USERPAGE:
                openUserPage(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_GO_MESSAGELIST_PRIVATE:
                // The parameter is ignored here, and this launch is outside any try block, so a
                // failure propagates to the caller, unlike the other cases.
                Intent msgIntent = new Intent(activity, MessageActivity.class);
                activity.startActivity(msgIntent);
                break;
            case TodoConstants.TODO_TYPE_GO_VIDEO_DETAIL:
                openVideoDetail(activity, parameter);
                break;
            case TodoConstants.TODO_TYPE_VIDEO_DYNAMIC:
                Intent videoDynamicIntent = new Intent(activity, VideoDynamicActivity.class);
                // The flags combine single-top and new-task, so if the page is already on top of
                // its task, the existing instance is reused rather than a second one being
                // stacked.
                videoDynamicIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
                    String vType = jsonObject.optString("type");
                    if (!TextUtils.isEmpty(vType)) {
                        // Only the exact string "1" adds the index extra, e.g. {"type":"1"}. A
                        // missing, empty or other type opens the page without it.
                        if (vType.equals("1")) {
                            videoDynamicIntent.putExtra("flag_video_dynamic_index", 1);
                        }
                    }
                    // The launch is inside the try, so a parameter that fails to parse skips
                    // opening the page entirely.
                    activity.startActivity(videoDynamicIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private static void openWebPage(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            // optString gives "" when "url" is absent, so a parameter without a url still opens
            // the web page, with an empty address.
            String url = jsonObject.optString("url");
            Intent video = new Intent(activity, CommonWebPage.class);
            video.putExtra("key_webview_url", url);
            activity.startActivity(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openAppOrWebUrl(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            String url = jsonObject.optString("url");
            // Delegates to the app-link-then-browser chain; a missing "url" key passes "" on to
            // Uri.parse.
            openAppUrlWithWebUrl(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openVideoDetail(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            String puid = jsonObject.optString("puid");
            Intent video = new Intent(activity, VideoShowActivity.class);
            // The cached video is looked up only to find its topic title. A miss leaves the title
            // extra out but still opens the player.
            VideoInfo videoInfo = VideoDataCenter.getInstance().getVideoInfo(activity, puid);
            if (videoInfo != null) {
                TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(activity, videoInfo.getTopicId());
                if (topicInfo != null) {
                    video.putExtra("intent_extra_key_topic_title", topicInfo.title);
                }
            }
            // Long.valueOf throws on an empty or non-numeric puid, so {"puid":"abc"} or a missing
            // key ends in the catch below and nothing opens; {"puid":"123"} passes 123L.
            video.putExtra("intent_extra_key_video_id", Long.valueOf(puid));
            video.putExtra("intent_extra_key_video_flag", 4103);
            // The count is fixed at 1 because this path opens a single video rather than a topic's
            // list.
            video.putExtra("intent_extra_key_topic_video_count", 1);
            activity.startActivity(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openUserPage(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            String auid = jsonObject.optString("auid");
            Intent user = new Intent(activity, OthersActivity.class);
            // The user id is passed on as the raw string from "auid", "" when the key is missing.
            user.putExtra("intent_extra_key_user_id", auid);
            activity.startActivity(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openTopicDetail(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            // The key read is lowercase "topicid". JSON keys are case-sensitive, so a parameter
            // keyed "topicId" yields an empty id.
            String topicId = jsonObject.optString("topicid");
            Intent topic = new Intent(activity, TopicDetailActivity2.class);
            topic.putExtra("intent_extra_key_topic_id", topicId);
            topic.putExtra("intent_extra_key_isfromplayer", false);
            activity.startActivity(topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playTopic(Activity activity, String parameter) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameter);
            String topicId = jsonObject.optString("topicid");
            // The topic lookup is optional: with no match, playback still starts, but without a
            // title or video count.
            TopicInfoMgr.TopicInfo topicInfo = TopicDataCenter.getInstance().getTopicInfoById(activity, topicId);
            HashMap<String, Object> sourceParams = new HashMap<String, Object>();
            sourceParams.put("from", "banner");
            if (topicInfo != null) {
                sourceParams.put("topic", topicInfo.title);
            }
            // The analytics event is logged before the launch, so it is recorded even if
            // startActivity then throws.
            UserBehaviorLog.onKVObject(activity, "Topic_Play", sourceParams);
            Intent video = new Intent(activity, VideoShowActivity.class);
            video.putExtra("intent_extra_key_topic_id", topicId);
            video.putExtra("intent_extra_key_from_topic", true);
            if (topicInfo != null) {
                video.putExtra("intent_extra_key_topic_title", topicInfo.title);
            }
            if (topicInfo != null) {
                video.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            }
            activity.startActivity(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppUrlWithWebUrl(Activity activity, final String webUrl) {
        // convertToAppUrl currently returns null, so startAppUrl is skipped and every call ends in
        // startWebUrl with the original URL.
        String appUrl = convertToAppUrl(webUrl);
        boolean isAppUrlLaunched = false;
        if (!TextUtils.isEmpty(appUrl)) {
            isAppUrlLaunched = startAppUrl(activity, appUrl);
        }
        // The fallback runs both when there is no app URL and when launching it failed.
        if (!isAppUrlLaunched) {
            startWebUrl(activity, webUrl);
        }
    }

    /**
     * 用客户端的方式去打开webUrl
     *
     * @param activity
     * @param appUrl
     * @return 返回true是成功打开， false 失败
     */
    public static boolean startAppUrl(Activity activity, String appUrl) {
        boolean result = false;
        try {
            // A missing handler (ActivityNotFoundException) is swallowed silently and yields
            // false; any other exception is printed and also yields false.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
            result = true;
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用网页的方式打开一个网址
     *
     * @param context
     * @param webUrl
     */
    public static void startWebUrl(final Activity context, String webUrl) {
        try {
            // Uses a generic VIEW intent, so whichever app handles the URI scheme opens it; any
            // Throwable, including a failed Uri.parse on null, is only printed.
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(webUrl));
            context.startActivity(viewIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将网页链接转为客户端链接，目前不做转换，始终返回null
     *
     * @param webUrl
     */
    private static String convertToAppUrl(String webUrl) {
        return null;
    }

}

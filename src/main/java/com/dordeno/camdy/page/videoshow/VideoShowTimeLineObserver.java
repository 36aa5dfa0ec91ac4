/*
 * Handles a timeline notification for the video show screen. It parses the raw JSON in the bundle,
 * records the hasMore flag on the activity, and stops unless the contents array is non-empty. It
 * then reloads the timeline entries for activity.timeLineId from FriendDataCenter and joins the
 * content IDs of type 1 entries into a comma-separated string. With that string it either loads
 * the content or, when no ID was found, releases and closes the activity.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoShowTimeLineObserver implements BaseSocialObserver {
    final VideoShowActivity activity;

    VideoShowTimeLineObserver(VideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify(Context context, String key, int state, Bundle data) {
        JSONArray jsonArray = null;
        // An empty bundle, a JSON parse failure or a missing hasMore key all leave jsonArray null,
        // which ends the method at the check below. hasMore is assigned before contents is read,
        // so it still updates when contents is absent or empty.
        if (!data.isEmpty()) {
            String content = data.getString("Notifier_RawData");
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                activity.hasMore = jsonObj.getBoolean("hasMore");
                jsonArray = jsonObj.optJSONArray("contents");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        // The contents array serves only as a non-empty check; the IDs come from the data center's
        // stored list, not from the notification.
        activity.timeLineInfoList = FriendDataCenter.getInstance().getTimeLineInfoList(activity.mContext, activity.timeLineId);
        String uidlist = "";
        // Only entries of type 1 add an ID. Example: two type 1 entries with IDs 7 and 9 build
        // "7,9".
        for (int i = 0; i < activity.timeLineInfoList.size(); i++) {
            FriendDataCenter.TimeLineInfo info = (FriendDataCenter.TimeLineInfo) activity.timeLineInfoList.get(i);
            if (info.type == 1) {
                if (i == activity.timeLineInfoList.size() - 1) {
                    uidlist += info.contentId;
                } else {
                    uidlist += info.contentId + ",";
                }
            }
        }
        // No type 1 entry means there is nothing to show, so the activity is released before it
        // finishes.
        if (TextUtils.isEmpty(uidlist)) {
            activity.release();
            activity.finish();
        } else {
            activity.loadContentInfo(uidlist);
        }
    }
}

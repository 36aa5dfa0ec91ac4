/*
 * Parses the collect-state query result and reports it to the video activity as handler message 6,
 * with the video id in arg1 and the collected flag as obj.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频收藏状态查询回调
 */
class CollectStateObserver implements BaseSocialObserver {

    final VideoShowActivity videoShowActivity;

    CollectStateObserver(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle bundle) {
        boolean isCollect = false;
        int id = 0;
        if (flag == 131072) {
            String result = bundle.getString("Notifier_RawData");
            try {
                JSONObject retJson = NBSJSONObjectInstrumentation.init(result);
                JSONArray resultJsonArray = retJson.getJSONArray("results");
                JSONObject resJson = null;
                // Each entry overwrites isCollect and id, so only the last element of results is
                // reported, and an empty array keeps false and 0.
                for (int i = 0; i < resultJsonArray.length(); i++) {
                    resJson = resultJsonArray.getJSONObject(i);
                    isCollect = (resJson.optInt("isCollected") == 1);
                    id = resJson.optInt("id");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 记录当前是否已收藏
        videoShowActivity.mHandler.sendMessage(videoShowActivity.mHandler.obtainMessage(6, id, 0, isCollect));
    }
}

/*
 * Handles the response to the last upload step of a publish row. On event 131072, if bindSource is
 * not empty, it binds the returned video id through VideoIntentMgr.bindVideo. It stores the
 * thumbnail and video URLs from the raw JSON with updateLocalNodes. It then records state 131072
 * with 100 in each progress slot. Any other event records state 196608, progress 99 and the retry
 * count plus one, and starts no further step from here.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class UploadResultObserver implements BaseSocialObserver {
    final String bindSource;
    final String publishId;
    final String uploadKey;
    final VideoUploadHandler handler;
    final int retryCount;

    UploadResultObserver(VideoUploadHandler handler, String bindSource, String publishId,
                                String uploadKey, int retryCount) {
        this.handler = handler;
        this.bindSource = bindSource;
        this.publishId = publishId;
        this.uploadKey = uploadKey;
        this.retryCount = retryCount;
    }

    @Override
    public void onNotify(Context context, String serviceUri, int event, Bundle data) {
        String result = data.getString("Notifier_RawData");
        if (event == 131072) {
            // The video id comes from the bundle key "id", not from the raw JSON.
            String videoId = data.getString("id");
            if (!TextUtils.isEmpty(bindSource)) {
                VideoIntentMgr.bindVideo(context, videoId, bindSource, new BindVideoObserver(this));
            }
            // Any throwable from parsing or from updateLocalNodes is only printed, so the task is
            // still marked complete below.
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                // optString gives an empty string when a key is missing, so an absent url is
                // stored as empty rather than null.
                String thumbUrl = jsonObject.optString("thumbUrl");
                String videoUrl = jsonObject.optString("url");
                handler.updateLocalNodes(context, publishId, uploadKey, thumbUrl, videoUrl);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler.updateTask(context,
                    publishId,
                    100,
                    131072,
                    100,
                    100,
                    null);
        } else {
            int newRetryCount = retryCount + 1;
            handler.updateTask(context, publishId, null,
                    196608, 99,
                    null, newRetryCount);
        }
    }
}

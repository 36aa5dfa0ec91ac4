/*
 * Intent service named "VideoUploadService" that picks the notifier and the handler for each
 * request. It gives a VideoUploadNotifier only for ACTION_VIDEO_UPLOAD and null for any other uri.
 * Every uri gets the VideoUploadHandler singleton.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;

import com.dordeno.jallarix.datacenter.BaseIntentService;
import com.dordeno.jallarix.datacenter.SocialIntentHandler;
import com.dordeno.jallarix.datacenter.SocialIntentNotifier;

public class VideoUploadService extends BaseIntentService {

    /**
     * Filled on the first getSocialHandler call and reused after that.
     */
    VideoUploadHandler uploadHandler = null;

    public VideoUploadService() {
        super("VideoUploadService");
    }

    @Override
    public SocialIntentNotifier getSocialNotifier(Context context, String executeUri) {
        // Requests under any other action get no notifier.
        if (VideoUploadMgr.ACTION_VIDEO_UPLOAD.equals(executeUri))
            return new VideoUploadNotifier();
        else
            return null;
    }

    @Override
    public SocialIntentHandler getSocialHandler(Context context, String executeUri) {
        if (this.uploadHandler == null) {
            this.uploadHandler = VideoUploadHandler.getInstance();
        }
        return uploadHandler;
    }

}

/*
 * Static entry points that send commands for one publish row to the upload service. Each method
 * puts the publish id in a Bundle under "publish_id". It then calls CommonUtils.startService with
 * the action "action.video.upload" and a method string that picks start, stop or cancel. The
 * observers and the upload listener in this package call startUpload to move a publish row on to
 * its next step.
 */
package com.dordeno.socialframework.productservice;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;

public class VideoUploadMgr {

    /**
     * Bundle key under which every method here passes the publish id.
     */
    public static final String EXTRAS_PUBLISH_ID = "publish_id";
    /**
     * VideoUploadService returns a notifier only for this action.
     */
    public static final String ACTION_VIDEO_UPLOAD = "action.video.upload";
    public static final String ACTION_VIDEO_PUBLISH = "action.video.publish";


    public static final String METHOD_VIDEOUPLOAD_START = "v.upload.start";
    public static final String METHOD_PUBLISH_START = "v.publish.start";
    public static final String METHOD_VIDEOUPLOAD_STOP = "v.upload.stop";
    public static final String METHOD_VIDEOUPLOAD_CANCEL = "v.upload.cancel";

    /**
     * Used both for a first start and to continue after each finished step or delayed retry.
     */
    public static void startUpload(Context context, String publishId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_PUBLISH_ID, publishId);
        CommonUtils.startService(context, ACTION_VIDEO_UPLOAD,
                METHOD_VIDEOUPLOAD_START, bundle);
    }

    /**
     * Same action as startUpload; only the method string tells the service to stop rather than
     * start.
     */
    public static void stopUpload(Context context, String publishId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_PUBLISH_ID, publishId);
        CommonUtils.startService(context, ACTION_VIDEO_UPLOAD,
                METHOD_VIDEOUPLOAD_STOP, bundle);
    }

    public static void cancelUpload(Context context, String publishId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_PUBLISH_ID, publishId);
        CommonUtils.startService(context, ACTION_VIDEO_UPLOAD,
                METHOD_VIDEOUPLOAD_CANCEL, bundle);
    }
}

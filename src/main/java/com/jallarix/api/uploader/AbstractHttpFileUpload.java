/*
 * Defines the contract shared by the uploader back ends. A caller sets a listener, then calls
 * upload with a file path, a parameter map keyed by the string constants below and an opaque
 * uploadData object, and may call stop to cancel. Implementations report through
 * HttpFileUploadListener and pass the stored uploadData back on each callback, so the caller can
 * tell uploads apart. They return one of the integer status codes, and progress is a percent
 * against HTTP_UPLOAD_PERCENT_BASE.
 */
package com.jallarix.api.uploader;

import java.util.HashMap;

public abstract class AbstractHttpFileUpload {

    /**
     * In the shown implementations these are called either directly inside upload or from SDK
     * callbacks, with no switch to the main thread.
     */
    public interface HttpFileUploadListener {
        public void onUploadProgress(Object uploadData, int percent);

        public void onUploadSuccess(Object uploadData, Object response);

        /**
         * In the shown implementations the response here is always an UploaderException whose
         * mResultCode is one of the status codes below.
         */
        public void onUploadFailed(Object uploadData, Object response);

        public void onSavePersistance(Object uploadData, Object response);
    }

    public static final String HTTP_UPLOAD_REQUEST_DEST_URL = "DestURL";
    public static final String HTTP_UPLOAD_REQUEST_FILE_OFFSET="FileOffset";
    /**
     * Status codes returned by upload and carried in UploaderException.mResultCode; they are not
     * in numeric order, and PENDING is 0.
     */
    public static final int HTTP_UPLOAD_REQUEST_SUCCESS = 1;
    public static final int HTTP_UPLOAD_REQUEST_PENDING = 0;
    public static final int HTTP_UPLOAD_REQUEST_FAIL = 2;
    public static final int HTTP_UPLOAD_REQUEST_CANCEL = 4;
    public static final int HTTP_UPLOAD_REQUEST_FAIL_RESET = 3;
    public static final int HTTP_UPLOAD_REQUEST_RETRY = 5;
    public static final int HTTP_UPLOAD_REQUEST_INVALID = 6;

    /**
     * Progress values are whole numbers out of this base, so 50 means half of the file's bytes.
     */
    public static final int HTTP_UPLOAD_PERCENT_BASE = 100;

    public static final String HTTP_UPLOAD_REQUEST_VIDEODESC = "VideoDesc";
    public static final String HTTP_UPLOAD_REQUEST_VIDEOTAG = "VideoTag";
    public static final String HTTP_UPLOAD_REQUEST_VIDEOTITLE = "VideoTitle";
    public static final String HTTP_UPLOAD_REQUEST_VIDEO_PERSISTANCE = "UploadPersistance";

    public static final String HTTP_UPLOAD_REQUEST_CLOUD_SECRET = "CloudSecret";
    public static final String HTTP_UPLOAD_REQUEST_CLOUD_USERID="CloudUserID";
    public static final String HTTP_UPLOAD_REQUEST_ACCOUNT_AUID="AUID";

    public static final String HTTP_UPLOAD_REQUEST_NOTIFYBODY="NotifyBody";
    public static final String HTTP_UPLOAD_REQUEST_NOTIFYURL="NotifyURL";

    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_TOKEN = "UploadToken";
    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_BUCKET = "UploadBucket";
    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_KEY = "UploadKey";
    public static final String HTTP_UPLOAD_REQUEST_PERSISTANCE_PATH = "PersistancePath";

    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSID = "AccessID";
    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSSECRET = "AccessSecret";
    public static final String HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSTIME = "AccessTime";

    public static final String HTTP_UPLOAD_REQUEST_APPCONTEXT = "AppContext";

    public static final String HTTP_UPLOAD_REQUEST_APPVER = "AppVer";
    public static final String HTTP_UPLOAD_RESPONSE_TOKEN = "ResponseToken";

    /**
     * Implementations read their inputs from param by these key constants and cast them, so a
     * value of the wrong type throws ClassCastException inside upload, where the shown
     * implementations catch it and report a failure.
     */
    public abstract int upload(String filePath,
                               HashMap<String, Object> param, Object uploadData);

    public abstract void stop();

    protected HttpFileUploadListener mListener = null;

    /**
     * Overwritten from uploadData on each upload call and passed back as the first argument of
     * every listener callback, so a second upload on the same instance replaces it.
     */
    protected Object mUserData = null;

    public void setUploadListener(HttpFileUploadListener listener) {
        mListener = listener;
    }
}

/*
 * doInBackground turns the body into a form map and POSTs it through HttpUtil.httpRequest off the
 * main thread. onPostExecute then reads the uploader held by the callback and tells its listener
 * of success or failure. The uploader's cancelled flag and listener are checked only at that last
 * step.
 */
package com.jallarix.api.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jallarix.api.internal.util.BaseResponse;
import com.jallarix.api.internal.util.HttpUtil;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * After an upload finished, posts the callback body ("key=value&...") to the notify url and
 * reports the upload as done once the server accepted it, or as failed.
 */
class NotifyCallbackTask extends AsyncTask<Void, Void, BaseResponse> {

    final UploadCompletedCallback callback;
    private final String notifyBody;
    private final String notifyURL;

    NotifyCallbackTask(UploadCompletedCallback callback, String notifyBody, String notifyURL) {
        this.callback = callback;
        this.notifyBody = notifyBody;
        this.notifyURL = notifyURL;
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(notifyBody)) {
            for (String pair : notifyBody.split("&")) {
                int idx = pair.indexOf('=');
                try {
                    // A pair with no '=' or an empty name is skipped, so "a=1&b&=2" yields only
                    // a→1. A repeated key keeps its last value, and a pair that fails to decode is
                    // printed and skipped while the rest are still used.
                    if (idx > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                                URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return HttpUtil.httpRequest(HttpUtil.HTTP_TYPE_POST, notifyURL, null, params, 0, 0, "UTF-8");
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        AliyunFileUpload uploader = callback.uploader;
        // Once the upload is cancelled, or when it has no listener, nothing is reported.
        if (uploader.cancelled || uploader.mListener == null) {
            return;
        }
        if (response != null && response.isSucess()) {
            JSONObject result;
            try {
                result = new JSONObject(response.getResult());
            } catch (Exception e) {
                // A successful reply whose text is not a JSON object still counts as success and
                // is reported with an empty object.
                result = new JSONObject();
            }
            uploader.mListener.onUploadSuccess(uploader.mUserData, result);
        } else {
            // The failure carries the response text, or "" when there was no response at all.
            uploader.mListener.onUploadFailed(uploader.mUserData, new UploaderException(
                    AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL, response == null ? "" : response.getResult()));
        }
    }
}

/*
 * Receives the end of an OSS resumable upload started by AliyunFileUpload and reports it through
 * that uploader's listener. Both entry points return without reporting while the uploader's
 * cancelled flag is set. On success it either reports an empty JSON object directly or, when a
 * notify URL was given, starts NotifyCallbackTask. On failure it picks a status code and message
 * from whichever SDK exceptions are present.
 */
package com.jallarix.api.uploader;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dordeno.jallarix.common.LogUtils;

import org.json.JSONObject;

class UploadCompletedCallback implements OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {

    @Override
    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        handleSuccess(request, result);
    }

    public void handleSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        LogUtils.d("resumableUpload", "success!");

        if (uploader.cancelled) {
            return;
        }

        // A null or empty notify URL reports success here; otherwise the listener is not called in
        // this method, and the task gets this callback together with the notify body and URL.
        if (TextUtils.isEmpty(this.notifyURL)) {
            if (uploader.mListener != null) {
                uploader.mListener.onUploadSuccess(uploader.mUserData, new JSONObject());
            }
        } else {
            new NotifyCallbackTask(this, notifyBody, notifyURL).execute(new Void[0]);
        }

    }

    private final String notifyURL;
    private final String notifyBody;

    @Override
    public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        handleFailure(request, clientException, serviceException);
    }

    public void handleFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        String info = "Upload Fail";
        int error = AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL;
        // Reset before the cancel check, so it is cleared even for a cancelled run.
        uploader.uploadedBytes = 0;

        if (uploader.cancelled) {
            return;
        }

        // With neither exception, the result is FAIL with "Upload Fail". A client exception alone
        // keeps FAIL and uses its message. A service exception switches to FAIL_RESET, and its
        // message overrides the client's when both are present.
        if (clientException != null) {
            clientException.printStackTrace();
            info = clientException.getMessage();
        }
        if (serviceException != null) {
            error = AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL_RESET;
            LogUtils.e("ErrorCode", serviceException.getErrorCode());
            LogUtils.e("RequestId", serviceException.getRequestId());
            LogUtils.e("HostId", serviceException.getHostId());
            LogUtils.e("RawMessage", serviceException.getRawMessage());
            info = serviceException.getMessage();
        }

        if(uploader.mListener != null) {
        	uploader.mListener.onUploadFailed(uploader.mUserData, new UploaderException(error, info));
        }
    }
    /**
     * Back-reference used for cancelled, uploadedBytes, mListener and mUserData.
     */
    final AliyunFileUpload uploader;
  
    UploadCompletedCallback(AliyunFileUpload uploader, String notifyURL, String notifyBody)
    {
    	this.uploader = uploader;
    	this.notifyURL = notifyURL;
    	this.notifyBody = notifyBody;
    }
}

/*
 * Uploads a file to object storage through the OSS Android SDK's resumable upload, which runs
 * asynchronously. upload reads the credentials, bucket, key, endpoint and a checkpoint directory
 * from the parameter map. It builds a FederationTokenProvider and a client that allows one request
 * at a time, then hands the request to the SDK with an UploadProgressCallback and an
 * UploadCompletedCallback. Both callbacks point back at this instance and read or write its
 * package-visible fields uploadedBytes, cancelled, mListener and mUserData. stop sets cancelled
 * and cancels the running task.
 */
package com.jallarix.api.uploader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.dordeno.jallarix.common.FileUtils;
import com.jallarix.api.ConfigureUtils;

import java.io.File;
import java.util.HashMap;

public class AliyunFileUpload extends AbstractHttpFileUpload {

	@Override
	public int upload(String uploadFilePath, HashMap<String, Object> inputData, Object uploadData) {
		try {
			mUserData = uploadData;
			// Resetting these on each call lets one instance be reused: the progress callback
			// compares against uploadedBytes, and both callbacks return early while cancelled is
			// true.
			uploadedBytes = 0;
			cancelled = false;
			final String persistancePath = (String) inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_PERSISTANCE_PATH);
			final Context mContext = (Context)inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_APPCONTEXT);
			String key = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_KEY);
			// Without an explicit key, the object name falls back to the file name taken from the
			// path.
			if(key == null){
				key = FileUtils.getFileName(uploadFilePath);
			}
			
			final String uploadToken = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_TOKEN);
			// A null or empty token fails before any client is created: the listener gets FAIL and
			// FAIL is returned.
			if(TextUtils.isEmpty(uploadToken)){
				if (mListener != null) {
					mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, "upload token is empty"));
				}
				return HTTP_UPLOAD_REQUEST_FAIL;
			}
			
			final String accessId = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSID);
			final String accessSecret = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSSECRET);
			final String accessTime = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_ACCESSTIME);
			final String uploadServer = (String) inputData
					.get(HTTP_UPLOAD_REQUEST_DEST_URL);
			final String notifyBody = (String) inputData.get(HTTP_UPLOAD_REQUEST_NOTIFYBODY);
			final String notifyURL = (String) inputData.get(HTTP_UPLOAD_REQUEST_NOTIFYURL);
			// The access time value is passed to the provider as the token's expiration.
			OSSCredentialProvider credentialProvider = new FederationTokenProvider(accessId, accessSecret, uploadToken, accessTime);

			ClientConfiguration conf = new ClientConfiguration();
			// The connect timeout is twice the configured connection timeout; the socket timeout
			// is the upload timeout narrowed to int.
			conf.setConnectionTimeout(ConfigureUtils.getConnectionTimeout() * 2);
			conf.setSocketTimeout((int)ConfigureUtils.getUploadTimeout());
			// One concurrent request, and at most two retries of a failing request inside the SDK.
			conf.setMaxConcurrentRequest(1);
			conf.setMaxErrorRetry(2);

			OSS oss = new OSSClient(mContext, uploadServer, credentialProvider,
					conf);

			// The directory is created if absent; the SDK keeps its resumable-upload record there
			// for a later request that uses the same path.
			File recordFile = new File(persistancePath);
			if(!recordFile.exists()){
				recordFile.mkdirs();
			}
			final String bucketName = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_BUCKET);

			ResumableUploadRequest request = new ResumableUploadRequest(
					bucketName, key, uploadFilePath, persistancePath);
			OSSProgressCallback progressCallback = new UploadProgressCallback(AliyunFileUpload.this);
			request.setProgressCallback(progressCallback);
			// Keeping the server-side upload on cancel leaves the recorded progress usable after
			// stop.
			request.setDeleteUploadOnCancelling(false);
			
			// Only paths ending in ".mp4" get an explicit content type; other files keep the SDK's
			// default.
			if (!TextUtils.isEmpty(uploadFilePath) && uploadFilePath.endsWith(".mp4")) {
				ObjectMetadata metadata = new ObjectMetadata();
				metadata.setContentType("video/mp4");
				request.setMetadata(metadata);
			}
			OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback = 
					new UploadCompletedCallback(AliyunFileUpload.this, notifyURL, notifyBody);

			// The task is kept so stop can cancel it; upload returns without waiting for the
			// transfer.
			resumableTask = oss.asyncResumableUpload(request, completedCallback);
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, String.valueOf(e.getMessage())));
			}
			return HTTP_UPLOAD_REQUEST_FAIL;
		}

		// Returns 0 (PENDING) once the task is started. An exception here is printed, the
		// listener gets FAIL, and FAIL is returned.
		return 0;
	}

	/**
	 * Package-visible so the callbacks in this package can use them: uploadedBytes holds the last
	 * reported byte count, and cancelled silences both callbacks after stop.
	 */
	long uploadedBytes = 0;
	boolean cancelled = false;
	OSSAsyncTask resumableTask = null;


	@Override
	public void stop() {
		cancelled = true;
		// Null if stop comes before any upload or if upload failed before starting a task;
		// otherwise it holds the task from the latest call.
		if(resumableTask != null){
			resumableTask.cancel();
		}
	}


}

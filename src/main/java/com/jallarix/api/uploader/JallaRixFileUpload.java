/*
 * Uploads the rest of a file, starting at a given byte offset, through BaseFileService, on the
 * calling thread. upload checks the file, reads the destination URL and offset from the parameter
 * map, opens the file and skips to the offset. It then posts the data with the offset and token as
 * form fields. ProgressReporter turns the service's byte counts into whole-file percents, using
 * the offset and size stored on the instance. stop sets the cancelled flag and asks the progress
 * callback to interrupt the connection.
 */
package com.jallarix.api.uploader;

import com.dordeno.jallarix.common.FileUtils;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.internal.upload.AbstractFileService;
import com.jallarix.api.internal.upload.BaseFileService;
import com.jallarix.api.internal.upload.UploadProcessCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class JallaRixFileUpload extends AbstractHttpFileUpload {
	@Override
	public int upload(String filePath, HashMap<String, Object> inputData, Object uploadData) {
		int retCode = AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_FAIL;
		cancelled = false;
		try {
			this.mUserData = uploadData;
			// A missing file, an empty file, or a missing URL or offset returns FAIL without
			// calling the listener.
			if (FileUtils.isFileExisted(filePath)) {
				long filesize = FileUtils.fileSize(filePath);
				if (filesize == 0) {
					return retCode;
				}
				final String uploadServer = (String) inputData
						.get(HTTP_UPLOAD_REQUEST_DEST_URL);
				final String uploadPos = (String) inputData.get(HTTP_UPLOAD_REQUEST_FILE_OFFSET);
				if (null == uploadServer || null == uploadPos) {
					return retCode;
				} 
				// A non-numeric offset throws NumberFormatException, which the catch below reports
				// as a failure.
				long bytePos = Long.parseLong(uploadPos);
				// When the offset already equals the file size, nothing is sent: the listener sees
				// 100 and then success with an empty response.
				if(bytePos == filesize){
					if (mListener != null){
						mListener.onUploadProgress(mUserData, HTTP_UPLOAD_PERCENT_BASE);
						mListener.onUploadSuccess(mUserData, new SocialResponse());
					}
					return AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_SUCCESS;
				}
				String key = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_KEY);
				if(key == null){
					key = FileUtils.getFileName(filePath);
				}
				String token = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_TOKEN);
				
				// Stored for ProgressReporter, which runs during fileService.upload.
				this.offset = bytePos;
				this.mFileSize = filesize;
				FileInputStream fis = new FileInputStream(new File(filePath));
				fis.skip(bytePos);
				
				AbstractFileService fileService = new BaseFileService();
				fileService.addPostData(bytePosKey, String.valueOf(bytePos));
				fileService.addPostData(tokenKey, String.valueOf(token));
				fileService.setData(fis, fileKey, key);
				processCallback = new ProgressReporter();
				fileService.setUploadProcessCallback(processCallback);
				// Blocks until the request ends; an mCompleteCode of 0 counts as success.
				SocialResponse response = fileService.upload(uploadServer);

				if (response.mCompleteCode == 0) {
						if (mListener != null){
							mListener.onUploadSuccess(mUserData, response);
						}
				} else {
					if (mListener != null)
						mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, "Failed"));
				}
				retCode = AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_SUCCESS;
			}
		} catch (Throwable error) {
			error.printStackTrace();
			if (mListener != null)
				mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, "Failed"));
		}
		return retCode;
	}

	long mFileSize = 0;
	long offset = 0;
	private boolean cancelled;
	
	@Override
	public void stop() {
		cancelled = true;
		if(processCallback != null){
			processCallback.setInterruptConnetion(true);
		}
	}
	
	class ProgressReporter extends UploadProcessCallback
	{

		@Override
		public void processing(final long count,final long total) {
			if(cancelled)return;
			if (count >= total || mFileSize == 0) {
				return;
			}

			
			int progress = (int) ((offset + count) * HTTP_UPLOAD_PERCENT_BASE / mFileSize);
			if (mListener != null)
				mListener.onUploadProgress(mUserData, progress);
		}
	}
	
	/**
	 * Kept so stop can reach the callback of the transfer in progress.
	 */
	UploadProcessCallback processCallback;
	/**
	 * Form field names sent with the file data.
	 */
	private static final String bytePosKey = "BYTEPOS";
	private static final String tokenKey = "TOKEN";
	private static final String fileKey = "file";
}

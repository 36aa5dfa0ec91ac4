/*
 * Uploads a file through the Qiniu Android SDK's UploadManager, which every instance shares
 * through a static field. upload passes the persistence path, app version, account id and
 * destination host to initManager. initManager builds a new manager only when none exists or when
 * the account or host has changed. upload then starts an asynchronous put with a progress handler
 * and a cancellation signal, and both of these read this instance's cancelled flag.
 * SdkUpCompletionHandlerImpl receives the result and turns it into a listener success or a failure
 * with a status code. stop only sets the flag, and the SDK checks it through the cancellation
 * signal.
 */
package com.jallarix.api.uploader;

import android.text.TextUtils;

import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.jallarix.api.internal.util.HttpUtil;

import org.json.JSONObject;

import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class QiniuFileUpload extends AbstractHttpFileUpload {

    /**
     * Applied to the configuration only when HttpUtil.isGlobalAccess() returns true.
     */
    private static final Zone defaultZone = Zone.zone0;

	@Override
	public int upload(String filePath, HashMap<String, Object> inputData,
			Object uploadData) {
		try {
			this.mUserData = uploadData;
			String persistancePath = (String) inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_PERSISTANCE_PATH);
			String appVer = (String) inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_APPVER);
			String auid = (String) inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_ACCOUNT_AUID);
			String upHost = (String) inputData.get(AbstractHttpFileUpload.HTTP_UPLOAD_REQUEST_DEST_URL);
			// Runs before put because it may replace the shared manager; with a null auid it
			// changes nothing, and if no manager was ever built, put throws NullPointerException,
			// which the catch below reports.
			initManager(persistancePath, appVer, auid, upHost);
			
			String key = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_KEY);
			if(key == null){
				key = FileUtils.getFileName(filePath);
			}
			String uploadToken = (String) inputData.get(HTTP_UPLOAD_REQUEST_UPLOAD_TOKEN);
			// initManager has already run by this point, so the shared manager may have been
			// rebuilt even when this call fails for a missing token.
			if(TextUtils.isEmpty(uploadToken)){
				if (mListener != null) {
					mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, "upload token is empty"));
				}
				return HTTP_UPLOAD_REQUEST_FAIL;
			}
			
			// An empty map of custom parameters and a null mime type, which leaves the type to the
			// SDK; false turns off the SDK's CRC check.
			HashMap<String,String> qiniuparams = new HashMap<String,String>();
			UploadOptions options = new UploadOptions(qiniuparams, null, false,
				    new UpProgressHandler(){
				        @Override
				        public void progress(String key, double percent){
				        	if(mListener != null && !cancelled){
				        		// The SDK gives the percent as a fraction from 0 to 1, so 0.376
				        		// becomes 37 after truncation.
				        		int rpercent = (int) (percent * 100);
				        		mListener.onUploadProgress(mUserData, rpercent);
				        	}
				        }
				    }, new UpCancellationSignal(){
					@Override
					public boolean isCancelled() {
						return cancelled;
					}});

            // put returns at once, and the result arrives in SdkUpCompletionHandlerImpl;
            // exceptions caught below are reported through the listener, and 0 is returned on that
            // path as well.
            uploadManager.put(filePath, key, uploadToken,
                    new SdkUpCompletionHandlerImpl(uploadToken), options);
			
		} catch (Exception e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_FAIL, e.getMessage()));
			}
		}

		return 0;
	}

	/**
	 * Read by the progress handler and the cancellation signal; only stop sets it.
	 */
	boolean cancelled = false;
	@Override
	public void stop() {
		cancelled = true;
	}

	
	/**
	 * Formats a millisecond time in the default time zone as yyyyMMddHHmmss digits; the +1 turns
	 * Calendar's zero-based month into 01 to 12.
	 */
	static String formatTime(long dateTime){
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(dateTime);
    	int y = calendar.get(Calendar.YEAR);
    	int m = 1 + calendar.get(Calendar.MONTH);
    	int d = calendar.get(Calendar.DAY_OF_MONTH);
    	int h = calendar.get(Calendar.HOUR_OF_DAY);
    	int n = calendar.get(Calendar.MINUTE);
    	int s = calendar.get(Calendar.SECOND);
    	return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", y ,m ,d ,h ,n ,s);
    }

    /**
     * Static, so every instance uses the manager from the most recent rebuild, together with its
     * recorder and URL converter.
     */
    private static UploadManager uploadManager = null;

    // Recreates the shared upload manager when the account or the ticket's upload host changes
    private synchronized void initManager(String persistancePath, String appVer, String auid, final String upHost){
        if(auid != null){
            // Example: with saved auid "a" and host h1, a call with "a" and h2 drops the manager
            // and builds one for h2; TextUtils.equals treats two null hosts as equal.
            if(uploadManager != null && (!auid.equals(cachedAuid) || !TextUtils.equals(upHost, cachedUpHost))){
                uploadManager = null;
            }
            cachedAuid = auid;
            cachedUpHost = upHost;

            if (uploadManager == null) {
                FileRecorder fileRecorder = null;
                try {
                    // If the directory or recorder cannot be created, the error is printed and the
                    // manager is built with a null recorder.
                    FileUtils.createMultilevelDirectory(persistancePath);
                    fileRecorder = new FileRecorder(persistancePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                boolean globalAccess = HttpUtil.isGlobalAccess();
                Configuration.Builder configBuilder = new Configuration.Builder()
                        .chunkSize(128 * 1024)
                        .recorder(fileRecorder).dns(HttpUtil.createDNSManager());

                if(globalAccess) {
                    configBuilder.zone(defaultZone);
                }
                // Every request goes to the ticket's upload host, keeping the SDK's path
                // (form upload, mkblk, bput, mkfile).
                if(!TextUtils.isEmpty(upHost)) {
                    configBuilder.urlConverter(new UrlConverter() {
                        @Override
                        public String convert(String url) {
                            // Only the raw path of the SDK's URL is kept, so its scheme, host and
                            // query are dropped; a URL whose path is /mkblk/4194304 becomes upHost
                            // followed by /mkblk/4194304, and upHost must therefore carry its own
                            // scheme.
                            return upHost + URI.create(url).getRawPath();
                        }
                    });
                }
                Configuration config = configBuilder.build();
                uploadManager = new UploadManager(config);
            }
        }
    }
    /**
     * The account and host the current manager was built for; initManager compares against them on
     * each call.
     */
    private static String cachedAuid = null;
    private static String cachedUpHost = null;

    class SdkUpCompletionHandlerImpl implements UpCompletionHandler {

        private String uploadToken;

        public SdkUpCompletionHandlerImpl(String uploadToken){
            this.uploadToken = uploadToken;
        }

        @Override
        public void complete(final String key,
                             ResponseInfo info,
                             final JSONObject response) {
            LogUtils.d("Qiniu upload result:", info.toString());
            // On success the SDK's JSON response goes to the listener. A cancelled result becomes
            // CANCEL with an empty detail. Any other failure gets its code from
            // infoConvertErrorCode and the SDK's error text.
            if(info.isOK()){
                if(mListener != null){
                    mListener.onUploadSuccess(mUserData, response);
                }
            }else{
                if (mListener != null) {
                    if(info.isCancelled()){
                        mListener.onUploadFailed(mUserData, new UploaderException(HTTP_UPLOAD_REQUEST_CANCEL, ""));
                    }else {
                        mListener.onUploadFailed(mUserData, new UploaderException(infoConvertErrorCode(info), info.error));
                    }
                }
            }
        }

        /**
         * Network breaks and server errors map to RETRY, and any other failure that is not a
         * cancel maps to FAIL_RESET, so the initial FAIL is never returned.
         */
        private int infoConvertErrorCode(ResponseInfo info){
            int code = HTTP_UPLOAD_REQUEST_FAIL;
            if(info.isCancelled()){
                code = HTTP_UPLOAD_REQUEST_CANCEL;
            }else if(info.isNetworkBroken() || info.isServerError()){
                code = HTTP_UPLOAD_REQUEST_RETRY;
            }else{
                code = HTTP_UPLOAD_REQUEST_FAIL_RESET;
            }
            return code;
        }
    };
}

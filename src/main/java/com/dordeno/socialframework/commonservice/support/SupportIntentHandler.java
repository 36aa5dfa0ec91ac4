/*
 * Serves the support commands: it maps each command to its REST path and post-processes three of
 * the responses. For an upload, the server reply describes a storage host. The handler looks up
 * the local file path that SupportIntentMgr.fileUpload saved under the file's md5 and builds
 * uploader parameters from the reply. It then runs the upload, blocks on a queue until
 * SupportUploadListener reports the outcome, and rewrites the response's complete code. For the
 * splash command, the returned list replaces every row of the Splash table. The verify-code
 * command is accepted with no processing, and the rest pass through.
 */
package com.dordeno.socialframework.commonservice.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.Utils;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.common.ErrorCode;
import com.jallarix.api.uploader.AbstractHttpFileUpload;
import com.jallarix.api.uploader.AliyunFileUpload;
import com.jallarix.api.uploader.QiniuFileUpload;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportIntentHandler extends AbsCommonIntentHandler {

    private final static String VERIFY_CODE_PATH = "/api/rest/support/getverifycode";
    private final static String GET_VERIFY_CODE_PATH = "/api/rest/support/verifycode";
    private final static String GET_LATEST_VERSION_PATH = "/api/rest/support/getlatestversion";
    private final static String FEEDBACK_PATH = "/api/rest/support/feedback";
    private final static String BAD_WORD_PATH = "/api/rest/support/badword";
    private final static String IS_BAD_WORD_PATH = "/api/rest/support/isbadword";
    private final static String UPLOAD_PATH = "/api/rest/support/upload";
    private final static String GLITTER_SCREAM_PATH = "/api/rest/support/getglitterscream";

    /**
     * Read only by getAPIUrl; an unknown command maps to null.
     */
    private static Map<String, String> apiUrlMap = new HashMap<String, String>();

    static {
        apiUrlMap.put(SupportIntentMgr.GET_VERIFY_CODE_CMD, VERIFY_CODE_PATH);
        apiUrlMap.put(SupportIntentMgr.VERIFY_CODE_CMD, GET_VERIFY_CODE_PATH);
        apiUrlMap.put(SupportIntentMgr.GET_LATEST_VERSION_CMD, GET_LATEST_VERSION_PATH);
        apiUrlMap.put(SupportIntentMgr.FEEDBACK_CMD, FEEDBACK_PATH);
        apiUrlMap.put(SupportIntentMgr.BAD_WORD_CMD, BAD_WORD_PATH);
        apiUrlMap.put(SupportIntentMgr.IS_BAD_WORD_CMD, IS_BAD_WORD_PATH);
        apiUrlMap.put(SupportIntentMgr.UPLOAD_CMD, UPLOAD_PATH);
        apiUrlMap.put(SupportIntentMgr.GLITTER_SCREAM_CMD, GLITTER_SCREAM_PATH);
    }

    public String getAPIUrl(String cmd) {
        return apiUrlMap.get(cmd);
    }

    public void onProcessResponse(Context context, String cmd, SocialResponse socialResponse, Bundle bundle) {
        if (null == cmd || socialResponse == null) {
            return;
        }

        if (SupportIntentMgr.GET_VERIFY_CODE_CMD.equals(cmd)) {
            // nothing to process
        } else if (SupportIntentMgr.UPLOAD_CMD.equals(cmd)) {
            if (socialResponse.mCompleteCode == 0) {
                String md5 = bundle.getString("md5");
                // The path is read from KeyValueMgr under KEY_UPLOAD_FILE_PRE plus the bundle's
                // md5, e.g. upload_file_pre_ followed by the hash. The entry is removed afterwards
                // whatever the upload's outcome, so it is read once.
                uploadFile(context, KeyValueMgr.get(context, SupportIntentMgr.KEY_UPLOAD_FILE_PRE + md5), socialResponse);
                //do ignore result.
                KeyValueMgr.remove(context, SupportIntentMgr.KEY_UPLOAD_FILE_PRE + md5);
            }
        } else if (SupportIntentMgr.GLITTER_SCREAM_CMD.equals(cmd)) {
            saveSplashScreens(context, socialResponse, bundle);
        }
    }

    /**
     * Runs the upload synchronously on the calling thread and reports the result only through
     * socialResponse.mCompleteCode: 0 on success, 1 on failure or any thrown error. When no
     * uploader is built but the error code is code0, as for an uploadFlag of -1 or 3, the complete
     * code is left as the server sent it.
     */
    private void uploadFile(Context context, String src, SocialResponse socialResponse) {
        // Unbounded queue shared with the listener, which puts 1 on success and 2 on failure.
        LinkedBlockingQueue<Integer> queue = new LinkedBlockingQueue<>();

        try {
            UploadParams uploadParams = createUploadParams(context, src, (JSONObject) socialResponse.mResponseObject);
            if (null != uploadParams.uploader) {
                uploadParams.uploader.setUploadListener(new SupportUploadListener(this, queue, src));
                HashMap<String, Object> reponseInfo = new HashMap<String, Object>();

                uploadParams.uploader.upload(src, uploadParams.params, reponseInfo);

                // take blocks until the listener puts a value; only 1 counts as success, and an
                // interrupted wait lands in the catch and counts as failure.
                try {
                    // wait for the upload listener's result
                    if (queue.take() == 1) {
                        socialResponse.mCompleteCode = 0; //uploading succeeded
                    } else {
                        socialResponse.mCompleteCode = 1; //uploading failed
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    socialResponse.mCompleteCode = 1; //uploading failed
                }
            } else if (ErrorCode.code0 != uploadParams.errorCode) {
                socialResponse.mCompleteCode = 1; //uploading failed
            }
        } catch (Throwable e) {
            e.printStackTrace();
            socialResponse.mCompleteCode = 1; //uploading failed
        }
    }


    /**
     * Builds the uploader and its parameter map from the server's reply, signalling outcomes
     * through errorCode rather than exceptions. Checks run in order: a null reply gives code902;
     * an uploadFlag of -1 or 3 gives code0 with no uploader; a missing local file gives code903.
     * Otherwise the common parameters are filled and serverType picks the uploader, 2 for Qiniu
     * and 4 for Aliyun, with any other value giving code990 and no uploader.
     */
    private static UploadParams createUploadParams(Context context, String src, JSONObject responseInfo) {
        AbstractHttpFileUpload uploader = null;
        UploadParams uploadParams = new UploadParams();
        try {
            if (responseInfo == null) {
                uploadParams.errorCode = ErrorCode.code902;
                return uploadParams;
            }

            // Missing fields default to 0, so a reply without serverType falls to the default
            // branch.
            int uploadFlag = responseInfo.optInt("uploadFlag", 0);
            int serverType = responseInfo.optInt("serverType", 0);
            if (uploadFlag == -1 || uploadFlag == 3) {
                uploadParams.errorCode = ErrorCode.code0;
                return uploadParams;
            }

            if (!FileUtils.isFileExisted(src)) {
                uploadParams.errorCode = ErrorCode.code903;
                return uploadParams;
            }

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("AppContext", context);
            params.put("DestURL", responseInfo.optString("upHost"));
            params.put("UploadKey", responseInfo.optString("fileSaveName"));
            params.put("UploadToken", responseInfo.optString("upToken"));
            params.put("UploadBucket", responseInfo.optString("bucketName"));
            params.put("NotifyURL", responseInfo.optString("callbackUrl"));
            params.put("NotifyBody", responseInfo.optString("callbackBody"));
            params.put("AUID", "TestUser");
            params.put("AppVer", Utils.getAppVersion(context));
            params.put("PersistancePath", new File(CommonConfigure.APP_CACHE_PATH).getAbsolutePath());
            uploadParams.errorCode = ErrorCode.code0;
            switch (serverType) {
                case 2:
                    // qiniu upload
                    uploader = new QiniuFileUpload();
                    break;
                case 4:
                    // aliyun upload
                    params.put("AccessID", responseInfo.optString("accessKey"));
                    params.put("AccessSecret", responseInfo.optString("accessSecret"));
                    params.put("AccessTime", responseInfo.optString("expiry"));
                    uploader = new AliyunFileUpload();
                    break;
                default:
                    uploadParams.errorCode = ErrorCode.code990;
                    break;
            }
            uploadParams.params = params;
            uploadParams.uploader = uploader;
        } catch (Exception e) {

        }
        return uploadParams;
    }

    /**
     * Result of createUploadParams; uploader is null unless serverType was 2 or 4 and every
     * earlier check passed.
     */
    private static class UploadParams {
        AbstractHttpFileUpload uploader;
        HashMap<String, Object> params;
        ErrorCode errorCode;
    }

    /**
     * Runs only for a complete code of 0 and a non-null JSON reply. getJSONArray throws when
     * glitterscreams is absent, so the table is then left as it was. When the array is present the
     * whole Splash table is cleared first, so an empty array leaves it empty, and each element is
     * then inserted as one row.
     */
    private void saveSplashScreens(Context context, SocialResponse socialResponse, Bundle bundle) {
        if (socialResponse.mCompleteCode == 0) {
            JSONObject responseInfo = (JSONObject) socialResponse.mResponseObject;
            if (responseInfo == null) return;

            try {
                JSONArray glitterscreams = responseInfo.getJSONArray("glitterscreams");
                if (null != glitterscreams) {
                    Uri uri = BaseProviderUtils.getTableUri("Splash");
                    context.getContentResolver().delete(uri, null, null);
                }

                if (null == glitterscreams || 0 >= glitterscreams.length()) {
                    return;
                }

                for (int i = 0; i < glitterscreams.length(); i++) {
                    JSONObject glitterscream = glitterscreams.getJSONObject(i);

                    saveSplashScreen(context, glitterscream);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing text fields are stored as empty strings and missing eventcode or staytime as 0,
     * since optString and optInt supply those defaults.
     */
    private void saveSplashScreen(Context context, JSONObject object) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = BaseProviderUtils.getTableUri("Splash");

        values.clear();
        values.put("id", object.optString("id"));
        values.put("lang", object.optString("lang"));
        values.put("title", object.optString("title"));
        values.put("imgurl", object.optString("imgurl"));
        values.put("eventcode", object.optInt("eventcode"));
        values.put("eventparameter", object.optString("eventparameter"));
        values.put("staytime", object.optInt("staytime"));
        values.put("publistime", object.optString("publistime"));
        values.put("expiretime", object.optString("expiretime"));

        contentResolver.insert(uri, values);
    }
}

/*
 * Defines shared integer codes and key names for request results, error fields in responses, file
 * upload states, upload cloud types and common request parameters.
 */
package com.jallarix.api;

public class SocialConstants {
    /**
     * SocialRequest.onNotifyResult reports only SUCCESS or FAIL; NOT_EXECUTED is SocialResponse's
     * initial state.
     */
    public static final int EXECUTE_RESULT_SUCCESS = 0;
    public static final int EXECUTE_RESULT_FAIL = 1;
    public static final int EXECUTE_RESULT_NOT_EXECUTED = 2;

    /**
     * JSON keys that SocialResponse.onComplete reads from a failed result.
     */
    public static final String RESPONSE_ERROR_MESSAGE = "errMsg";
    public static final String RESPONSE_ERROR_CODE = "errCode";

    public static final int FILE_UPLOAD_FLAG_INNEED = -1;
    public static final int FILE_UPLOAD_FLAG_NEW = 0;
    public static final int FILE_UPLOAD_FLAG_UPLOADING = 1;
    public static final int FILE_UPLOAD_FLAG_PART = 2;
    public static final int FILE_UPLOAD_FLAG_UPLOADED = 3;
    public static final int FILE_UPLOAD_FLAG_REUPLOAD = 4;

    public static final int UPLOAD_CLOUD_TYPE_JALLARIX = 0;
    public static final int UPLOAD_CLOUD_TYPE_YOUPAI = 1;
    public static final int UPLOAD_CLOUD_TYPE_QINIU = 2;
    public static final int UPLOAD_CLOUD_TYPE_BOKECC = 3;
    public static final int UPLOAD_CLOUD_TYPE_ALIYUN = 4;
    
    
    public static final String COMMON_PARAM_KEY_SALT="salt";
    public static final String COMMON_PARAM_KEY_TIME="time";
    /**
     * Pattern yielding a 14-digit timestamp with 24-hour hours.
     */
    public static final String DATE_TIME_FORMAT="yyyyMMddHHmmss";
}

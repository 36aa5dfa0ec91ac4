/*
 * String codes for kinds of uploaded file, from UPLOAD_FILE_TYPE_PRJ "2" through
 * UPLOAD_FILE_TYPE_BOOKMARK "7", plus "99" for other; they are strings, like the type that
 * fileUpload sends.
 */
package com.dordeno.socialframework.commonservice.support;

public class SupportServiceDef {
    /**
     * 上传文件类型
     */
    public static final String UPLOAD_FILE_TYPE_PRJ = "2";
    public static final String UPLOAD_FILE_TYPE_MP4 = "3";
    public static final String UPLOAD_FILE_TYPE_COVER = "4";
    public static final String UPLOAD_FILE_TYPE_POSTER = "5";
    public static final String UPLOAD_FILE_TYPE_KEYFRAME = "6";
    public static final String UPLOAD_FILE_TYPE_BOOKMARK = "7";
    public static final String UPLOAD_FILE_TYPE_OTHER = "99";
}

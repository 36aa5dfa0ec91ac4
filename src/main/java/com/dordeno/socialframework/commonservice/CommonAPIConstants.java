/*
 * Key names shared by the request builders. The short keys name fields of the signed parameter
 * map, and the longer ones name the fields of the repackaged request.
 */
package com.dordeno.socialframework.commonservice;

/**
 * Common api constants
 */
public class CommonAPIConstants {

    /**
     * CommonRequest writes the content JSON under COMMON_FIELD_CONTENT, the signature under
     * COMMON_FIELD_SIGN and the timestamp under COMMON_FIELD_TIMESTAMP.
     */
    public static final String COMMON_FIELD_CONTENT = "a";
    public static final String COMMON_FIELD_SIGN = "b";
    public static final String COMMON_FIELD_TIMESTAMP = "c";
    public static final String COMMON_FIELD_APPKEY = "d";
    public static final String COMMON_FIELD_USERID = "e";
    public static final String COMMON_FIELD_USERTOKEN = "f";

    /**
     * These are the only two keys doCommonRequest sends. The SYSTEM_PARAM_* names below are the
     * fields of the JSON held under systemParam.
     */
    public static final String COMMON_FIELD_REQUEST_PARAM = "requestParam";
    public static final String COMMON_FIELD_SYSTEM_PARAM = "systemParam";

    // system param
    public static final String COMMON_FIELD_SYSTEM_PARAM_APPKEY = "appkey";
    public static final String COMMON_FIELD_SYSTEM_PARAM_DUID = "duiddigest";
    public static final String COMMON_FIELD_SYSTEM_PARAM_AUID = "auiddigest";
    public static final String COMMON_FIELD_SYSTEM_PARAM_METHOD = "method";

}

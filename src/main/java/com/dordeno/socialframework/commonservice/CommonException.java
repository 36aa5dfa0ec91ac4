/*
 * Integer server error codes. Only code 50 is acted on here, by CommonResponseErrorHandler, which
 * then logs in again.
 */
package com.dordeno.socialframework.commonservice;

public class CommonException {

    public static final int KEY_RESPONSE_ERROR_CODE_8 = 8;
    public static final int KEY_RESPONSE_ERROR_CODE_10 = 10;
    public static final int KEY_RESPONSE_ERROR_CODE_108 = 108;
    public static final int KEY_RESPONSE_ERROR_CODE_109= 109;
    public static final int KEY_RESPONSE_ERROR_CODE_50 = 50;

}

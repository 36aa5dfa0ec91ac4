/*
 * Shared string and integer constants for sharing: single-letter JSON keys for to-do events,
 * integer codes for each social network target, and the names of the extras in a share request.
 * There is no state or logic here.
 */
package com.dordeno.socialframework.productservice;

public class AppServiceDef {

    /**
     * The keys are the literal strings "a" and "b", so JSON written with them can be read back
     * only by code that uses the same constants.
     */
    public static final String TODO_JSON_EVENT_TYPE = "a";
    public static final String TODO_JSON_EVENT_CONTENT = "b";

    /**
     * The codes have gaps, such as 4, 5, 8 and 9. They work as exact-match keys but not as array
     * indexes or loop bounds.
     */
    public static final int SHARE_SNS_TYPE_DEVICEID = 0;
    public static final int SHARE_SNS_TYPE_SINAWEIBO = 1;
    public static final int SHARE_SNS_TYPE_JALLARIX = 2;
    public static final int SHARE_SNS_TYPE_MOBILE = 3;
    public static final int SHARE_SNS_TYPE_WEIXIN_FRIENDSCIRCLE = 6;
    public static final int SHARE_SNS_TYPE_WEIXIN_FRIENDS = 7;
    public static final int SHARE_SNS_TYPE_QQSPACE = 10;
    public static final int SHARE_SNS_TYPE_QQ = 11;
    public static final int SHARE_SNS_TYPE_FRIENDSNET = 12;
    public static final int SHARE_SNS_TYPE_TENCENTWEIBO = 14;
    public static final int SHARE_SNS_TYPE_RENREN = 15;
    public static final int SHARE_SNS_TYPE_BAIDUSPACE = 16;
    public static final int SHARE_SNS_TYPE_DOUBAN = 20;
    public static final int SHARE_SNS_TYPE_GOOGLE = 25;
    public static final int SHARE_SNS_TYPE_YOUTUBE = 26;
    public static final int SHARE_SNS_TYPE_FACEBOOK = 28;
    public static final int SHARE_SNS_TYPE_TWITTER = 29;
    public static final int SHARE_SNS_TYPE_TUDOU = 30;

    /**
     * These are plain strings, so the code that sets an extra and the code that reads it must both
     * use these constants.
     */
    public static final String EXTRA_SHARE_SNSTYPE = "snstype";
    public static final String EXTRA_SHARE_ID = "shareid";
    public static final String EXTRA_SHARE_TITLE = "title";
    public static final String EXTRA_SHARE_SECOND_TITLE = "second_title";
    public static final String EXTRA_SHARE_PAGE_URL = "page_url";
    public static final String EXTRA_SHARE_THUMB_FILE_PATH = "thumb_file_path";
    public static final String EXTRA_SHARE_POSTER_FILE_PATH = "poster_file_path";
    public static final String EXTRA_SHARE_THUMB_URL = "thumb_url";
    public static final String EXTRA_SHARE_POSTER_URL = "poster_url";
    public static final String EXTRA_SHARE_CONTENT = "content";
    public static final String EXTRA_SHARE_FRIENDS = "friends";
}

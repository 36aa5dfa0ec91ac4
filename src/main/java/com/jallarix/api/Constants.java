/*
 * Collects string constants for the service layer: lookup keys named URL_*_KEY, one event-report
 * endpoint, two parallel sets of REST endpoints for official and test servers, and two log tag
 * marks. The class holds no state or behaviour; every member is a compile-time constant, so a
 * changed value reaches other classes only after they are recompiled.
 */
package com.jallarix.api;

/**
 * Declared abstract so it cannot be instantiated; it serves only as a namespace for the constants.
 */
public abstract class Constants {
    /**
     * Fifteen key names, one per service; URL_BLOCKALL_KEY is the only key with no matching
     * endpoint in either URL set below.
     */
    public static final String URL_FOLLOW_KEY = "url_follow";
    public static final String URL_AD_KEY = "url_ad";
    public static final String URL_TEMPLATE_KEY = "url_template";
    public static final String URL_VIDEO_KEY = "url_video";
    public static final String URL_COMMENT_KEY = "url_comment";
    public static final String URL_SEARCH_KEY = "url_search";
    public static final String URL_SUPPORT_KEY = "url_support";
    public static final String URL_IM_KEY = "url_im";
    public static final String URL_RECOMMEND_KEY = "url_recommend";
    public static final String URL_USER_KEY = "url_user";
    public static final String URL_DEVICE_KEY = "url_dev";
    public static final String URL_MESSAGE_KEY = "url_message";
    public static final String URL_ACTIVITY_KEY = "url_activity";
    public static final String URL_ACCOUNT_KEY = "url_account";
    public static final String URL_BLOCKALL_KEY = "url_blockall";
    /**
     * Unlike the keys, this holds a full endpoint, and it has no test counterpart.
     */
    public static final String URL_EVENT_REPORT = "http://reportevent.vidora.example/event";


    /**
     * <p/>
     * Online URL SPECIFIED
     */
    public static final String URL_OFFICALT_RECOMMEND = "http://r.api.vidora.example/api/rest/r";

    /**
     * Fourteen official endpoints; the account, device, IM and user ones use HTTPS, the others
     * plain HTTP.
     */
    public static final String URL_OFFICAL_ACCOUNT = "https://a.api.vidora.example/api/rest/a";

    public static final String URL_OFFICAL_ACTIVITY = "http://y.api.vidora.example/api/rest/y";

    public static final String URL_OFFICAL_AD = "http://ad.api.vidora.example/api/rest/ad";

    public static final String URL_OFFICAL_COMMENT = "http://p.api.vidora.example/api/rest/p";

    public static final String URL_OFFICAL_DEVICE = "https://d.api.vidora.example/api/rest/d";

    public static final String URL_OFFICAL_FOLLOW = "http://g.api.vidora.example/api/rest/g";

    public static final String URL_OFFICAL_SEARCH = "http://search.api.vidora.example/api/rest/search";

    public static final String URL_OFFICAL_IM = "https://h.api.vidora.example/api/rest/h";

    public static final String URL_OFFICAL_MESSAGE = "http://m.api.vidora.example/api/rest/m";

    public static final String URL_OFFICAL_TEMPLATE = "http://t.api.vidora.example/api/rest/t";

    public static final String URL_OFFICAL_USER = "https://u.api.vidora.example/api/rest/u";

    public static final String URL_OFFICAL_VIDEO = "http://v.api.vidora.example/api/rest/v";

    public static final String URL_OFFICAL_SUPPORT = "http://s.api.vidora.example/api/rest/s";
    /**
     * <p/>
     * Test URL SPECIFIED
     */
    public static final String URL_TEST_RECOMMEND = "http://r.api.pre.vidora.example/api/rest/r";

    /**
     * Each test endpoint matches the official one with the same suffix in scheme and path,
     * differing only in host.
     */
    public static final String URL_TEST_ACCOUNT = "https://a.api.pre.vidora.example/api/rest/a";

    public static final String URL_TEST_ACTIVITY = "http://y.api.pre.vidora.example/api/rest/y";

    public static final String URL_TEST_AD = "http://ad.api.pre.vidora.example/api/rest/ad";

    public static final String URL_TEST_COMMENT = "http://p.api.pre.vidora.example/api/rest/p";

    public static final String URL_TEST_DEVICE = "https://d.api.pre.vidora.example/api/rest/d";

    public static final String URL_TEST_FOLLOW = "http://g.api.pre.vidora.example/api/rest/g";

    public static final String URL_TEST_SEARCH = "http://search.api.pre.vidora.example/api/rest/search";

    public static final String URL_TEST_IM = "https://h.api.pre.vidora.example/api/rest/h";

    public static final String URL_TEST_MESSAGE = "http://m.api.pre.vidora.example/api/rest/m";

    public static final String URL_TEST_TEMPLATE = "http://t.api.pre.vidora.example/api/rest/t";

    public static final String URL_TEST_USER = "https://u.api.pre.vidora.example/api/rest/u";

    public static final String URL_TEST_VIDEO = "http://v.api.pre.vidora.example/api/rest/v";

    public static final String URL_TEST_SUPPORT = "http://s.api.pre.vidora.example/api/rest/s";
    /**
     * Log Trace Key Mark
     */
    public static final String LOG_XY_MARK = "Vidora";
    /**
     * Second of the two tag marks for log traces; this one includes its own square brackets.
     */
    public static final String LOG_SDK_MARK = "[XY-SDK]";
}

/*
 * Intent action strings that CommonService matches to pick a handler and notifier, plus two short
 * response keys. ACTION_SOCIAL_REPORT is not among the actions CommonService routes.
 */
package com.dordeno.socialframework.commonservice;

public class CommonServiceDef {
    public static final String ACTION_SOCIAL_USER = "action.social.user";
    public static final String ACTION_SOCIAL_DEVICE = "action.social.device";
    public static final String ACTION_SOCIAL_SUPPORT = "action.social.support";
    public static final String ACTION_SOCIAL_UPLOAD = "action.social.upload";
    public static final String ACTION_SOCIAL_REPORT = "action.social.report";

    public static final String API_RESPONSE_MSG_DETAIL_TODO_DOT_CODE = "a";
    public static final String API_RESPONSE_MSG_DETAIL_TODO_DOT_CONTENT = "b";
}

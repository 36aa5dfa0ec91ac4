/*
 * Two string constants for weixin responses, kept in one place so that every class referring to
 * them uses the same values.
 */
package com.dordeno.camdy;

public class AppConstDef {


    public static final String ACTION_INTENT_WEIXIN_RESP = "action.intent.weixin.resp";
    public static final String ACTION_INTENT_WEIXIN_RESP_VALUE = "action.intent.weixin.resp.value";

}

/*
 * Declares the operations a user-behavior analytics backend must implement: app lifecycle hooks,
 * one-shot and timed events with optional key-value data, page tracking, error and crash
 * reporting, online configuration and sampling, user identification, and access to a recorded
 * behavior stack. It holds no state or logic of its own, so every behavior comes from a subclass.
 */
package com.dordeno.jallarix.common;

import android.content.Context;

import java.util.HashMap;

public abstract class AbstractUserBehaviorLog {

    /**
     * Name strings for initialization parameters; this class only declares them and does not read
     * them.
     */
    public static final String INIT_PARAM_FLURRY_API_KEY = "Flurry_API_key";

    public static final String INIT_PARAM_SCREEN_ID = "GAScreenID";

    public AbstractUserBehaviorLog() {
    }
    

    public abstract void onResume(Context paramContext);

    /**
     * Marked deprecated; reportErrorNew takes the same Context and String parameters.
     */
    @Deprecated
    public abstract void reportError(Context paramContext, String paramString);

    public abstract void onEvent(Context paramContext, String paramString);
    
    public abstract void onEventBegin(Context paramContext, String paramString);
    
    public abstract void onEventEnd(Context paramContext, String paramString);
    
    /**
     * The uniqueID appears on both onKVEventBegin and onKVEventEnd, so an implementation can match
     * an end call to its begin. The attribute map is passed only at the begin.
     */
    public abstract void onKVEventBegin(Context paramContext, String paramString, HashMap<String,String> mapValue, String uniqueID);
    
    public abstract void onKVEventEnd(Context paramContext, String paramString, String uniqueID);

    /**
     * Overloads of the timed-event pair that take an extra key string, passed the same way to
     * begin and end.
     */
    public abstract void onEventBegin(Context paramContext, String paramString, String paramParamKey);

    public abstract void onEventEnd(Context paramContext, String paramString, String paramParamKey);

    public abstract void onKVEvent(Context paramContext, String paramString, HashMap<String,String> mapValue);

    public abstract void onEvent(Context paramContext, String paramString1, String paramString2);

    public abstract void onKVObject(Context paramContext, String paramString, HashMap<String,Object> mapValue);

    public abstract void onPageStart(Context paramContext, String paramString);

    public abstract void onPageEnd(Context paramContext, String paramString);

    public abstract void setCrashLogReport(boolean bFlag);

    public abstract void onKillProcess(Context paramContext);

    public abstract void onPause(Context paramContext);
    
	public abstract void onError(Context paramContext);
    
    public abstract void setDebugMode(boolean enable);

    public abstract void updateOnlineConfig(Context paramContext);

    public abstract void setSampleRate(Context paramContext, double rate);

    public abstract String getConfigParam(Context paramContext,  String param);

    public abstract void setReportPolicy(Context paramContext, int policy);
    
    
    public abstract void reportErrorNew(Context paramContext, String paramString);
    
    /**
     * 关联用户信息
     */
    public abstract void identify(Context context, String userId, HashMap<String, Object> userInfo);
    
    /**
     * get user behavior record stack
     */
    public abstract String getRecordStack(Context context, String filePath);
    
    /**
     * Clear record stack
     */
    public abstract void clearStack(Context context);

}

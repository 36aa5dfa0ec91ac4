/*
 * Starts one of two monitoring SDKs, chosen by an integer type, with a token and flags for crash
 * reporting and location capture. init is the only public entry and dispatches to a private
 * starter for the chosen SDK.
 */
package com.dordeno.jallarix.networkagent;

import android.content.Context;
import android.text.TextUtils;

import com.blueware.agent.android.BlueWare;
import com.networkbench.agent.impl.NBSAppAgent;

public class NetworkAgent {
    public static final int TYPE_NOOP_AGENT       = 0;
    public static final int TYPE_NBS_AGENT        = 1;
    public static final int TYPE_ONEAPM_AGENT     = 2;

    public static void init(Context context, int agentType, String token, boolean reportCrash, boolean capturelocation){
        // Nothing starts without a context and a non-empty token.
        if(context == null || TextUtils.isEmpty(token)) return;

        switch(agentType){
            case TYPE_NBS_AGENT:
                initNbs(context, token, reportCrash, capturelocation);
                break;

            case TYPE_ONEAPM_AGENT:
                initOneApm(context, token, reportCrash, capturelocation);
                break;

            // Type 0 and any unknown value start nothing.
            case TYPE_NOOP_AGENT:
            default:
                break;
        }

    }

    private static void initOneApm(Context context, String token, boolean reportCrash, boolean capturelocation){
        // Any Throwable, including one from an SDK class that can't load, is swallowed, so init
        // never fails the caller.
        try {
            BlueWare.withApplicationToken(token).withLocationServiceEnabled(capturelocation).withCrashReportingEnabled(reportCrash).start(context);
        } catch (Throwable e) {
        }
    }

    private static void initNbs(Context context, String token, boolean reportCrash, boolean capturelocation){
        // Same chain as initOneApm, with the crash flag set through withCrashReportEnabled.
        try {
            NBSAppAgent.setLicenseKey(token).withLocationServiceEnabled(capturelocation).withCrashReportEnabled(reportCrash).start(context);
        } catch (Throwable e) {
        }
    }

}

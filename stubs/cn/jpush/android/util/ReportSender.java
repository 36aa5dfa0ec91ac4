// Stand-in for the JPush SDK's ReportSender (not available): the SDK's report server cannot be
// reached, so a report is only logged (when the SDK log is on) and dropped.
package cn.jpush.android.util;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PushService;

import org.json.JSONObject;

public class ReportSender {
    public static void send(Context context, JSONObject report) {
        if (PushService.logEnabled) {
            Log.d("ReportSender", "report dropped: " + report);
        }
    }
}

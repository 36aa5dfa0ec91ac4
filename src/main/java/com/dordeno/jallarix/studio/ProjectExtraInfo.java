package com.dordeno.jallarix.studio;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra info of a project record: a JSON object kept as text.
 */
public class ProjectExtraInfo {
    private static final String KEY_COVER_TIME = "coverTime";

    /**
     * Returns strExtra with the cover time (ms) set. Text that is not a JSON object throws.
     */
    public static String addCoverTime(String strExtra, int coverTime) throws JSONException {
        JSONObject json = TextUtils.isEmpty(strExtra) ? new JSONObject() : NBSJSONObjectInstrumentation.init(strExtra);
        json.put(KEY_COVER_TIME, coverTime);
        return json.toString();
    }
}

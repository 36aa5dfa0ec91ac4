/*
 * Builds the parameter map sent for a common API call. Every call stamps a new timestamp and
 * stores the content entries as one JSON string. It also adds an MD5 signature over the
 * URL-encoded content, the time and the salt. The Authorization header is attached once, at
 * construction.
 */
package com.dordeno.socialframework.commonservice;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jallarix.api.SocialRequest;
import com.jallarix.api.internal.util.Utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CommonRequest extends SocialRequest {

    private static final String DATE_FORMAT_PATTERN = "yyyyMMddHHmmsss";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String KEY_AUTHORIZATION = "Authorization";

    public CommonRequest(String authorization) {
        putHeader(KEY_AUTHORIZATION, authorization);
    }

    @Override
    public Map<String, String> getRequestParam() {
        // A new formatter and time on each call, so every call re-signs with a fresh timestamp.
        SimpleDateFormat format=new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);
        String timeStamp=format.format(new Date());

        put(CommonAPIConstants.COMMON_FIELD_TIMESTAMP, timeStamp);

        if(mContentMap != null && !mContentMap.isEmpty()) {
            JSONObject jsonObjParams = new JSONObject();
            StringBuilder paramBuffer = new StringBuilder();
            for(Map.Entry<String, Object> entry : mContentMap.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                try {
                    // Every entry goes into the JSON. org.json drops a null value and rejects a
                    // null key, and that failure is ignored.
                    jsonObjParams.put(key, value);
                } catch (Throwable t){

                }
                // Entries with an empty key or a null value are left out of the signed string.
                if(TextUtils.isEmpty(key) || null == value) {
                    continue;
                }
                try {
                    // Pairs are joined in map iteration order. For example, content {uid=7, name=a
                    // b} gives uid=7&name=a+b&time=<ts>&salt=<salt>, and the MD5 of that string
                    // becomes the sign.
                    paramBuffer.append(URLEncoder.encode(key, CHARSET_NAME)).append("=")
                            .append(URLEncoder.encode(value.toString(), CHARSET_NAME)).append("&");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            mDirectionary.put(CommonAPIConstants.COMMON_FIELD_CONTENT, NBSJSONObjectInstrumentation.toString(jsonObjParams));

            // If every entry was skipped, the buffer is empty and the signature covers neither the
            // time nor the salt.
            if(paramBuffer.length() > 0) {
                paramBuffer.append("time").append("=").append(timeStamp == null ? "" : timeStamp).append("&");
                paramBuffer.append("salt").append("=").append(mSalt == null ? "" : mSalt);
            }
            String sign = Utils.md5(paramBuffer.toString());
            mDirectionary.put(CommonAPIConstants.COMMON_FIELD_SIGN, sign);
        } else {
            // Without content, no content key is added and the signature covers only
            // time=<ts>&salt=<salt>.
            StringBuilder paramBuffer = new StringBuilder();
            paramBuffer.append("time").append("=").append(timeStamp == null ? "" : timeStamp).append("&");
            paramBuffer.append("salt").append("=").append(mSalt == null ? "" : mSalt);
            String sign = Utils.md5(paramBuffer.toString());
            mDirectionary.put(CommonAPIConstants.COMMON_FIELD_SIGN, sign);

        }

        return mDirectionary;
    }
}

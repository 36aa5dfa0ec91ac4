/*
 * Holds the form fields and an optional raw-data stream for an upload in insertion order, so the
 * subclass that implements upload can send them in sequence, and keeps the progress callback for
 * that subclass.
 */
package com.jallarix.api.internal.upload;

import com.jallarix.api.SocialResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

abstract public class AbstractFileService {
    protected static final String POST_RAW_DATA_KEY = "POST_RAW_DATA_KEY";
    protected UploadProcessCallback uploadProcessCallback;
    protected InternalUploadProcessCallback mInternalUploadCallback;
    protected HashMap<String, Object> mPostDataMap = new LinkedHashMap<String, Object>();
    
    protected static class HttpPostFileParam {
        public String strKey;
        public String strValue;
        public InputStream inputStream;
    }
    
    /**
     * Re-inserts the raw-data entry after each new field so it stays last in iteration order:
     * setData followed by addPostData("a", x) iterates "a" first.
     */
    public void addPostData(String key, Object value) {
        mPostDataMap.put(key, value);
        Object rawData = mPostDataMap.remove(POST_RAW_DATA_KEY);
        if (rawData != null) {
            mPostDataMap.put(POST_RAW_DATA_KEY, rawData);
        }
    }
    
    public void setData(InputStream input, String rawDataKey, String uploadKey) {
        HttpPostFileParam param = new HttpPostFileParam();
        // String.valueOf turns a null key into the text "null" rather than failing.
        param.strKey = String.valueOf(rawDataKey);
        param.strValue = String.valueOf(uploadKey);
        param.inputStream = input;
        
        mPostDataMap.put(POST_RAW_DATA_KEY, param);
    }
    
    public void setUploadProcessCallback(UploadProcessCallback callback) {
        uploadProcessCallback = callback;

        // Each call replaces both callbacks, so the internal wrapper always wraps the latest
        // callback.
        mInternalUploadCallback = new InternalUploadProcessCallback(uploadProcessCallback);
    }

    abstract public SocialResponse upload(String strUrl);

}

/*
 * Carries one API call's data: string parameters, string headers and a sorted map of raw content
 * objects, plus an optional completion listener. Callers fill the maps through put, putHeader and
 * putContent, the sending code reads them through the getters, and onNotifyResult hands the
 * outcome to the listener as a numeric result code.
 */
package com.jallarix.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class SocialRequest {
    /**
     * Sorted by key, so content iterates in alphabetical key order regardless of insertion; values
     * keep their original types.
     */
    protected TreeMap<String, Object> mContentMap = new TreeMap<String, Object>();

    /**
     * Parameters and headers are stored as strings in insertion order.
     */
    protected Map<String, String> mDirectionary = new LinkedHashMap<String, String>();
    
    protected Map<String,String> mHeaderMap = new LinkedHashMap<String, String>();
    
    protected RequestCompleteListener mRequestCompleteListener;
    
    protected String mRequestType;
    
    protected String mSalt = null;
    
    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        this.mRequestType = requestType;
    }
    
    public void setSalt(String salt){
    	this.mSalt = salt;
    }

    /**
     * Null keys or values are skipped silently; an existing key is overwritten.
     */
    public void put(String key, Object value) {

        if (key != null && value != null) {
            this.mDirectionary.put(key, value.toString());
        }
    }
    
    public void putHeader(String key,Object value){
    	if (key != null && value != null) {
            this.mHeaderMap.put(key, value.toString());
        }
    }
    
    /**
     * Empties only the parameters; headers, content, listener and salt stay.
     */
    public void clear(){
    	this.mDirectionary.clear();
    }
    
    public void clearContent(){
        this.mContentMap.clear();
    }

    public void put(Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> item : map.entrySet())
                mDirectionary.put(item.getKey(), item.getValue().toString());
        }
    }

    public void putContent(String key, Object value) {
        if (key != null && value != null)
            mContentMap.put(key, value);
    }

    public Object retrieveContent(String key) {
    	if (key == null) {
			return null;
		}

        return mContentMap.get(key);
    }

    public void putContent(Map<String, Object> map) {
        if (map != null)
            mContentMap.putAll(map);
    }

    public void setCompletedBlock(RequestCompleteListener listener) {
        this.mRequestCompleteListener = listener;
    }

    /**
     * Returns the live map, not a copy, so edits by the caller change this request.
     */
    public Map<String, String> getRequestParam() {
        return mDirectionary;
    }

    public Map<String, Object> getContentParam() {
        return this.mContentMap;
    }
    
    public Map<String,String> getHeaderParam(){
    	return this.mHeaderMap;
    }

    /**
     * Exceptions from the listener are caught and printed so they do not reach the code that
     * reported the result; with no listener the call does nothing.
     */
    public void onNotifyResult(boolean resultSuccess, Object obj) {
        if (mRequestCompleteListener != null) {
            try {
                mRequestCompleteListener.onComplete(this,
                        resultSuccess ? SocialConstants.EXECUTE_RESULT_SUCCESS : SocialConstants.EXECUTE_RESULT_FAIL,
                        obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface RequestCompleteListener {
        void onComplete(Object request, int result, Object obj);
    }
}

/*
 * Holds one HTTP call's outcome: status code, body text, an error code read from the reply, and
 * start and end times set by the caller.
 */
package com.jallarix.api.internal.util;

public class BaseResponse {
    /**
     * -1 marks a status that was never set.
     */
    private int httpCode = -1;
    private String result;
    private String errorCode = null; // 接口返回的错误码
    private long createTime; // 开始时间
    private long modifyTime; //结束时间

    public boolean isSucess() {
        // Success needs a 2xx status and no error code, so the default -1, or a 200 with errorCode
        // "1001", both give false.
        return httpCode >= 200 && httpCode < 300 && errorCode == null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

}

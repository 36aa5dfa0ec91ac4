// Stand-in for the NetworkBench APM agent (not served): the state of one HTTP transaction; it keeps what its getters give back and sends nothing.
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.api.data.TransactionData;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;

public class NBSTransactionState {
    public boolean hasParseUrlParams;
    private String url;
    private String urlParams;
    private String formattedUrlParams;
    private String exception;
    private long bytesReceived;
    private int statusCode;
    private int errorCode;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setFormattedUrlParams(String formattedUrlParams) {
        this.formattedUrlParams = formattedUrlParams;
    }

    public String getFormattedUrlParams() {
        return formattedUrlParams;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(int errorCode, String exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public String getException() {
        return exception;
    }

    public boolean isError() {
        return statusCode >= 400 || errorCode != 0;
    }

    /**
     * This setter and the five after it keep nothing in this stub, so these values are never
     * stored or reported, unlike the agent's class, which records them with the transaction.
     */
    public void setAppData(String appData) {
    }

    public void setCarrier(String carrier) {
    }

    public void setHttpLibType(HttpLibType type) {
    }

    public void setMethodType(String method) {
    }

    public void setRequestMethod(RequestMethodType method) {
    }

    public void setTyIdRandomInt(int randomInt) {
    }

    /** Nothing is recorded, so there is no transaction data. */
    public TransactionData end() {
        // Returns null on every call in this stub, so any caller that uses the result must handle
        // null; the agent's class builds the finished transaction's data.
        return null;
    }
}

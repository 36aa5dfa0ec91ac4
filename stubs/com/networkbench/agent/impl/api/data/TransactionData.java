// Stand-in for the NetworkBench APM agent (not served): the finished record of one HTTP transaction.
package com.networkbench.agent.impl.api.data;

public interface TransactionData {
    String getUrl();

    int getStatusCode();

    void setStatusCode(int statusCode);

    int getErrorCode();

    void setErrorCode(int errorCode);

    long getStartTime();

    long getEndTime();

    long getBytesSent();

    long getBytesReceived();

    long getRequestTime();

    long getResponseTime();

    String getCarrier();

    String getAppData();
}

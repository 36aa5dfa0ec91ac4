// Stand-in for the NetworkBench APM agent (not served): a snapshot of one HTTP transaction for the debug display; it keeps nothing.
package com.networkbench.agent.impl.error.model;

public class TransactionSnapshot {
    public TransactionSnapshot(String url, int statusCode, long startTime, long endTime, long bytesSent, long bytesReceived,
                               long requestTime, long responseTime, String carrier, int errorCode, String appData) {
    }
}

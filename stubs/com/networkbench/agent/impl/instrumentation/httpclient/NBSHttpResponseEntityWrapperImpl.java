// Stand-in for the NetworkBench APM agent (not served): wraps a response body that is itself a wrapper, and hands every call on to it.
package com.networkbench.agent.impl.instrumentation.httpclient;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import org.apache.http.HttpResponse;

public class NBSHttpResponseEntityWrapperImpl extends NBSHttpResponseEntityImpl {
    public NBSHttpResponseEntityWrapperImpl(HttpResponse response, NBSTransactionState transactionState, long contentLength) {
        super(response, transactionState, contentLength);
    }
}

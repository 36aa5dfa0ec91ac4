// Stand-in for the NetworkBench APM agent (not served): wraps a response body and hands every call on to it.
package com.networkbench.agent.impl.instrumentation.httpclient;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import org.apache.http.HttpResponse;
import org.apache.http.entity.HttpEntityWrapper;

public class NBSHttpResponseEntityImpl extends HttpEntityWrapper {
    public NBSHttpResponseEntityImpl(HttpResponse response, NBSTransactionState transactionState, long contentLength) {
        super(response.getEntity());
    }
}

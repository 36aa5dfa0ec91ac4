// Stand-in for the NetworkBench APM agent (not served): wraps a request body and hands every call on to it.
package com.networkbench.agent.impl.instrumentation.httpclient;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class NBSHttpRequestEntityImpl extends HttpEntityWrapper {
    public NBSHttpRequestEntityImpl(HttpEntity entity, NBSTransactionState transactionState) {
        super(entity);
    }
}

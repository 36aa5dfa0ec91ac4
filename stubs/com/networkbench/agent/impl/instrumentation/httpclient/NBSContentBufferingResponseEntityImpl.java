// Stand-in for the NetworkBench APM agent (not served): buffers a response body so it can be read again.
package com.networkbench.agent.impl.instrumentation.httpclient;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

import java.io.IOException;

public class NBSContentBufferingResponseEntityImpl extends BufferedHttpEntity {
    public NBSContentBufferingResponseEntityImpl(HttpEntity entity) throws IOException {
        super(entity);
    }
}

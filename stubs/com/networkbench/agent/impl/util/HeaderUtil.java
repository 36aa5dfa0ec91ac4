// Stand-in for the NetworkBench APM agent (not served): collects a response's headers by name.
package com.networkbench.agent.impl.util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtil {
    public static Map<String, Object> getHeaders(HttpResponse response) {
        Map<String, Object> headers = new HashMap<String, Object>();
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }
}

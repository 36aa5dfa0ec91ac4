// Stand-in for the NetworkBench APM agent (not served): the HTTP error reporter; it reports nothing.
package com.networkbench.agent.impl.error;

import java.util.Map;

public class ErrorReporter {
    public static void reportError(String url, String formattedUrlParams, String urlParams, int statusCode, String responseBody,
                                   Map<String, Object> headers, String message, int errorCode) {
    }
}

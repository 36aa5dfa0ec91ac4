/*
 * Describes one HTTP call: a method code, API path, headers, params, body and content type, plus
 * the result type, parser and callback used to handle the reply, and a connect timeout.
 */
package com.dordeno.camdy.common.api;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Map;

public interface ApiRequest<T> {
    /**
     * getMethod returns one of these four codes, GET 0 through DELETE 3.
     */
    byte GET = 0x0;
    byte POST = 0x1;
    byte PUT = 0x2;
    byte DELETE = 0x3;

    byte getMethod();

    @NonNull
    String getApi();

    @NonNull
    Map<String, String> getHeaders();

    Map<String, String> getParams();

    HttpBody getBody();

    ContentType getContentType();

    Type getResultType();

    ApiCallback<T> getCallback();

    ResultParser<T> getParser();

    int getConnectTimeout();
}

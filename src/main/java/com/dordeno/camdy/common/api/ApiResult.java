/*
 * Parsed reply: numeric code, message, typed data and a success flag.
 */
package com.dordeno.camdy.common.api;

public interface ApiResult<T> {
    int code();
    String msg();

    T data();

    boolean success();
}

/*
 * Turns a raw response string into a typed ApiResult.
 */
package com.dordeno.camdy.common.api;

public interface ResultParser<T> {
    ApiResult<T> parse(String data);
}

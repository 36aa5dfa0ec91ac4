/*
 * Reply to a request: status code, result, parsing with a caller-supplied parser, and
 * cancellation.
 */
package com.dordeno.camdy.common.api;

public interface ApiResponse<T> {

    int getStatusCode();
    ApiResult<T> getResult();
    ApiResult<T> parseResult(ResultParser<T> parser);
    void cancel();

}

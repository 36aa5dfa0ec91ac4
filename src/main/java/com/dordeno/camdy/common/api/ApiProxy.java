/*
 * Runs an ApiRequest and returns its ApiResponse, keeping the element type T.
 */
package com.dordeno.camdy.common.api;

public interface ApiProxy {
    <T> ApiResponse<T> request(ApiRequest<T> request);
}

package com.dordeno.jallarix.common;

/**
 * Outcome of an asynchronous job: one of the two calls is made when it ends.
 */
public interface ResultListener {

    void onSuccess(Object result);

    void onError(Throwable e);
}

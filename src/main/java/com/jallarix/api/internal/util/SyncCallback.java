/*
 * Hands a single request outcome to a thread blocked in HttpUtil.awaitSyncResult: success stores
 * the body in the shared map and queues the Integer status, while failure queues the Throwable.
 */
package com.jallarix.api.internal.util;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

class SyncCallback implements HttpCallback {


    private final Map resultMap;
    private final LinkedBlockingQueue queue;



    SyncCallback(Map paramMap, LinkedBlockingQueue queue) {
        this.resultMap = paramMap;
        this.queue = queue;
    }

    @Override
    public void onSuccess(int status, Object obj) {
        try {
            if ( obj != null ){
                this.resultMap.put(HttpUtil.KEY_RESPONSE_DATA, obj);
            }
            // The body is stored before the status is queued, so the waiting thread finds it as
            // soon as take returns.
            this.queue.put(status);
        }catch (InterruptedException e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(long l, long l2) {

    }

    @Override
    public void onFailure(int errorCode, Throwable e) {
        try {
            // e must be non-null, because LinkedBlockingQueue rejects null elements.
            this.queue.put(e);
        }catch (InterruptedException ie ){
            ie.printStackTrace();
        }
    }

}

/*
 * Drains JPushClient's pendingTagRequests on the given looper, one request per message 0. Each
 * message applies the head request through setAliasAndTags and, while requests remain, schedules
 * the next message 15 seconds later.
 */
package com.dordeno.jallarix.pushclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class JPushHandler extends Handler {

    final JPushClient jpushClient;

    JPushHandler(JPushClient jpushClient, Looper looper) {
        super(looper);
        this.jpushClient = jpushClient;
    }

    @Override
    public void handleMessage(Message msg) {
        // 逐个处理排队的请求，间隔15秒
        switch (msg.what) {
            case 0:
                // Removing queued 0 messages first keeps at most one drain scheduled, so extra
                // triggers don't bunch requests closer than 15 seconds.
                removeMessages(0);
                if (!jpushClient.pendingTagRequests.isEmpty()) {
                    try {
                        // The request is removed before the call, so a request that throws is
                        // dropped, not retried.
                        JPushClient.PendingTagRequest request = (JPushClient.PendingTagRequest) jpushClient.pendingTagRequests.remove(0);
                        jpushClient.setAliasAndTags(jpushClient.mContext, request.alias, request.tags);
                    } catch (Throwable e) {
                    }

                    if(!jpushClient.pendingTagRequests.isEmpty()) {
                        sendEmptyMessageDelayed(0, 15 * 1000);
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}

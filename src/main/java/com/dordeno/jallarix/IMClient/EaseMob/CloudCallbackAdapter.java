/*
 * Bridges EaseMob cloud-operation callbacks to an IMCallback. Each success, progress or error
 * event is wrapped in a runnable and posted to the handler reached through owner.inner.outer, so
 * the IMCallback runs on whatever thread that handler serves.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.easemob.cloud.CloudOperationCallback;
import com.dordeno.jallarix.im.IMCallback;

class CloudCallbackAdapter implements CloudOperationCallback
{
    final CloudOperationHolder owner;
    private final IMCallback callback;

    CloudCallbackAdapter(CloudOperationHolder owner,
                         IMCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result)
    {
        // With no handler the event is dropped, and onSuccess also discards the SDK's result
        // string.
        if (owner.inner.outer.handler != null) {
            owner.inner.outer.handler.post(new SuccessCallbackRunnable(this, callback));
        }
    }

    @Override
    public void onProgress(int progress)
    {
        if (owner.inner.outer.handler != null) {
            owner.inner.outer.handler.post(new ProgressCallbackRunnable(this, callback, progress));
        }
    }

    @Override
    public void onError(String msg)
    {
        if (owner.inner.outer.handler != null) {
            owner.inner.outer.handler.post(new ErrorCallbackRunnable(this, callback, msg));
        }
    }
}

/*
 * Signals completion to an IMCallback, passing no result, when the runnable posted by
 * CloudCallbackAdapter runs. A null callback makes it a no-op.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMCallback;

class SuccessCallbackRunnable implements Runnable
{
    final CloudCallbackAdapter owner;
    private final IMCallback callback;

    SuccessCallbackRunnable(CloudCallbackAdapter owner,
                            IMCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

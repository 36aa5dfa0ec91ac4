/*
 * Carries a cloud-operation error message to an IMCallback when the runnable posted by
 * CloudCallbackAdapter runs. A null callback makes it a no-op.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMCallback;

class ErrorCallbackRunnable implements Runnable
{
    final CloudCallbackAdapter owner;
    private final IMCallback callback;
    private final String message;

    ErrorCallbackRunnable(CloudCallbackAdapter owner,
                          IMCallback callback,
                          String message)
    {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run()
    {
        if (callback != null) {
            // The error code is always 1, whatever failure the SDK reported.
            callback.onError(1, message);
        }
    }
}

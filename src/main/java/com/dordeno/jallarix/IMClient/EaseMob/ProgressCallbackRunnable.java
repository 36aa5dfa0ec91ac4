/*
 * Carries one progress value to an IMCallback when the runnable posted by CloudCallbackAdapter
 * runs. A null callback makes it a no-op.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMCallback;

class ProgressCallbackRunnable implements Runnable
{
    final CloudCallbackAdapter owner;
    private final IMCallback callback;
    private final int progress;

    ProgressCallbackRunnable(CloudCallbackAdapter owner,
                             IMCallback callback,
                             int progress)
    {
        this.owner = owner;
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        if (callback != null) {
            // The message argument is always an empty string.
            callback.onProgress(progress, "");
        }
    }
}

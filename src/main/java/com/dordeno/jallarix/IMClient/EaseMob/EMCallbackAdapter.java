/*
 * Bridges an EaseMob SDK callback to the app's IMCallback. Each of the three events is wrapped in
 * a Runnable and queued through EaseMob.post. The IMCallback therefore runs later on the handler's
 * looper instead of on the thread that reported the event, and it never runs once the manager's
 * handler has been cleared.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import com.dordeno.jallarix.im.IMCallback;
import com.easemob.EMCallBack;

/**
 * Forwards an EaseMob callback to an IMCallback on the manager's handler thread. A null callback
 * drops the events.
 */
class EMCallbackAdapter implements EMCallBack
{
    final EaseMob outer;
    private final IMCallback callback;

    /**
     * EaseMob also calls these methods itself from createAccount, so results of synchronous work
     * go through the same queue.
     */
    EMCallbackAdapter(EaseMob outer, IMCallback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onSuccess()
    {
        if (callback != null)
        {
            // post does nothing after uninit has cleared the handler, so the event is dropped.
            outer.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onSuccess();
                }
            });
        }
    }

    @Override
    public void onError(final int code, final String message)
    {
        if (callback != null)
        {
            outer.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onError(code, message);
                }
            });
        }
    }

    @Override
    public void onProgress(final int progress, final String status)
    {
        if (callback != null)
        {
            outer.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onProgress(progress, status);
                }
            });
        }
    }
}

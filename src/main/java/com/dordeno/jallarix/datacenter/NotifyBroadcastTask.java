/*
 * Delivers one notification to every callback in the service's callbackList, as a Runnable so it
 * can run on any thread. run opens a broadcast, calls onServiceNotify on each item with the stored
 * event name, code and extras, and then closes the broadcast.
 */
package com.dordeno.jallarix.datacenter;

import android.os.Bundle;
import android.os.RemoteException;

class NotifyBroadcastTask implements Runnable
{
    final BaseIntentService service;
    private final String eventName;
    private final int code;
    private final Bundle extras;

    NotifyBroadcastTask(BaseIntentService baseintentservice, String s, int i, Bundle bundle)
    {
        service = baseintentservice;
        eventName = s;
        code = i;
        extras = bundle;
    }

    public void run()
    {
        try
        {
            // The count returned by beginBroadcast bounds the loop, and finishBroadcast closes the
            // broadcast after the last item.
            int num = service.callbackList.beginBroadcast();
            int i = 0;
            do
            {
                if (i >= num)
                {
                    break;
                }
                // Each callback's failure is caught on its own, so one failing client does not
                // stop delivery to the ones after it.
                try
                {
                    IServiceCallback iservicecallback = (IServiceCallback)service.callbackList.getBroadcastItem(i);
                    iservicecallback.onServiceNotify(eventName, code, extras);
                }
                catch (RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
                catch (RuntimeException runtimeexception)
                {
                    runtimeexception.printStackTrace();
                }
                i++;
            } while (true);
            service.callbackList.finishBroadcast();
            return;
        }
        catch (Exception exception)
        {
            // A failure outside the per-item catches is printed, and finishBroadcast is skipped.
            exception.printStackTrace();
        }
    }
}

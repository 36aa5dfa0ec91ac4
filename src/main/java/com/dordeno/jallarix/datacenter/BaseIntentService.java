package com.dordeno.jallarix.datacenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;

/**
 * Base of the social services. Each started Intent is handed to the handler its action selects,
 * then the result goes to the notifier of that action, which reports it to the bound clients.
 */
public abstract class BaseIntentService extends IntentService implements ServiceInternalCB {

    static final String TAG = "BaseIntentService";

    /**
     * Shared by every social service of the process, so a client bound to one of them hears the
     * results of all. Broadcasts are serialized on this list.
     */
    static final RemoteCallbackList<IServiceCallback> callbackList = new RemoteCallbackList<IServiceCallback>();

    private final IService.Stub mBinder = new IService.Stub() {
        @Override
        public void registerCallback(IServiceCallback callback) {
            if (callback != null) {
                callbackList.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IServiceCallback callback) {
            if (callback != null) {
                callbackList.unregister(callback);
            }
        }
    };

    public BaseIntentService(String name) {
        super(name);
    }

    public abstract SocialIntentHandler getSocialHandler(Context context, String action);

    public abstract SocialIntentNotifier getSocialNotifier(Context context, String action);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Already on the service's worker thread, so the task's work runs here directly, one Intent
     * after the other.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            new SocialIntentTask().doInBackground(this, intent);
        }
    }

    /**
     * Called after an Intent was handled and notified; nothing is left to do by default.
     */
    void onPostProcess(Intent intent) {
    }

    @Override
    public void notifyObservers(String key, int result, Bundle data) {
        synchronized (callbackList) {
            new NotifyBroadcastTask(this, key, result, data).run();
        }
    }
}

/*
 * Constructed with a context and a service class, the connector keeps the context weakly and
 * starts a ServiceBindTask right away. Once mConnection is connected, the service's callback stub
 * is registered and every notification is posted to the main thread for the observer stored under
 * its key. Observers may be added or removed at any time, before or after the binding. release()
 * is the one teardown step.
 */
package com.dordeno.jallarix.social;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dordeno.jallarix.datacenter.IService;
import com.dordeno.jallarix.datacenter.IServiceCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds one social service and registers a callback with it. Each notification the service
 * broadcasts carries an observer key; the observer held under that key is called on the main
 * thread.
 */
class SocialConnector {

    /**
     * Weak so the connector does not keep the context alive; both dispatch and release do nothing
     * with it once it is gone.
     */
    final WeakReference<Context> mContextRef;

    /**
     * Locked on itself because the service calls arrive on binder threads while callers register
     * and unregister from their own threads.
     */
    private final Map<String, BaseSocialObserver> observers = new HashMap<String, BaseSocialObserver>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IService mService = null;

    private final IServiceCallback.Stub mCallback = new IServiceCallback.Stub() {
        @Override
        public void onServiceNotify(String key, int result, Bundle bundle) {
            // A null bundle becomes an empty one, so observers can always read extras from it.
            dispatch(key, result, bundle == null ? new Bundle() : bundle);
        }
    };

    final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IService service = IService.Stub.asInterface(binder);
            // asInterface returns null for a null binder, and then nothing is registered.
            if (service == null) {
                return;
            }
            try {
                service.registerCallback(mCallback);
                // Set only after registerCallback succeeds, so release() unregisters only a
                // callback the service accepted.
                mService = service;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so release() does not call into a service that is gone.
            mService = null;
        }
    };

    SocialConnector(Context context, Class<?> serviceClass) {
        mContextRef = new WeakReference<Context>(context);
        new ServiceBindTask(this, serviceClass).execute();
    }

    /**
     * The observer is looked up when the message runs, so one unregistered in between is not
     * called.
     */
    private void dispatch(final String key, final int result, final Bundle bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseSocialObserver observer;
                synchronized (observers) {
                    observer = observers.get(key);
                }
                Context context = mContextRef.get();
                if (observer == null || context == null) {
                    return;
                }
                // A throwing observer is logged and does not break later notifications on the main
                // thread.
                try {
                    observer.onNotify(context, key, result, bundle);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    void registerObserver(String key, BaseSocialObserver observer) {
        synchronized (observers) {
            observers.put(key, observer);
        }
    }

    void unregisterObserver(String key) {
        synchronized (observers) {
            observers.remove(key);
        }
    }

    /**
     * Drops the callback and the binding; the observers stay registered.
     */
    void release() {
        if (mService != null) {
            try {
                mService.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering failed, so a second release() does not try again.
            mService = null;
        }
        Context context = mContextRef.get();
        if (context != null) {
            try {
                // unbindService throws when the connection is not bound; that is caught so
                // release() can run more than once.
                context.unbindService(mConnection);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}

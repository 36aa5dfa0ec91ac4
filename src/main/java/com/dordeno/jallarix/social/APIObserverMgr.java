package com.dordeno.jallarix.social;

import android.content.Context;

/**
 * Public face of ObserverManager: holds the context the service is bound with and keeps the
 * observers of the API calls by key.
 */
public class APIObserverMgr {

    private final Context mContext;

    private final ObserverManager observerManager = new ObserverManager();

    public APIObserverMgr(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Binds the given service class once; later calls keep the first binding.
     */
    public void init(Class<?> serviceClass) {
        observerManager.init(mContext, serviceClass);
    }

    public void uninit() {
        observerManager.uninit();
    }

    public void registerObserver(String key, BaseSocialObserver observer) {
        observerManager.registerObserver(key, observer);
    }

    public void unregisterObserver(String key) {
        observerManager.unregisterObserver(key);
    }
}

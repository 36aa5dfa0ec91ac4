package com.dordeno.jallarix.social;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which keys are registered on a single SocialConnector. Each key is held at most once.
 */
class ObserverManager {

    private static final String TAG = ObserverManager.class.getSimpleName();

    private SocialConnector connector = null;
    private List<String> observedKeys = new ArrayList<>();

    public ObserverManager() {
    }

    /**
     * Initialize observer work space
     *
     * @param ctx context used to bind the service
     * @param servicePara service class to bind
     */
    public synchronized void init(Context ctx, Class<?> servicePara) {
        // Only the first call creates the connector. Later calls are ignored, even with a
        // different service.
        if (connector == null) {
            connector = new SocialConnector(ctx, servicePara);
        }
    }

    /**
     * release work space
     */
    public synchronized void uninit() {
        // Releases the connector and drops the reference and the key list, so a later init
        // creates a new one.
        if (connector != null) {
            connector.release();
            connector = null;
        }
        observedKeys.clear();
    }

    /**
     * Register observer at specific key
     *
     * @param key observer key
     * @param observer observer to register
     */
    public synchronized void registerObserver(String key, BaseSocialObserver observer) {
        // A duplicate key is ignored, so the first observer for a key stays. init must have run
        // first.
        if (observer != null && key != null && !observedKeys.contains(key)) {
            observedKeys.add(key);
            connector.registerObserver(key, observer);
        }
    }

    /**
     * UnRegister one specific observer
     *
     * @param key observer key
     */
    public synchronized void unregisterObserver(String key) {
        if (key != null && observedKeys.contains(key)) {
            connector.unregisterObserver(key);
            observedKeys.remove(key);
        }
    }

    /**
     * Clear all observers
     */
    public synchronized void clearObservers() {
        for (String key : observedKeys) {
            connector.unregisterObserver(key);
        }
        observedKeys.clear();
    }
}

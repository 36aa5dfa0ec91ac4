package com.dordeno.jallarix.datacenter;

import android.os.Bundle;

/**
 * The service side a notifier reports to: sends one result to every bound client.
 */
public interface ServiceInternalCB {
    void notifyObservers(String key, int result, Bundle data);
}

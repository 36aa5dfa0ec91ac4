/*
 * Wraps a list of batch items so that SocialProvider.applyBatchInTransaction can run as a
 * Runnable; any throwable from the batch is printed and not rethrown.
 */
package com.dordeno.jallarix.datacenter;

import java.util.ArrayList;

class SocialProviderRunnable
        implements Runnable {

    final SocialProvider provider;
    private final ArrayList items;

    SocialProviderRunnable(SocialProvider socialProvider, ArrayList list) {
        provider = socialProvider;
        items = list;
    }

    public void run() {
        try {
            provider.applyBatchInTransaction(items);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}

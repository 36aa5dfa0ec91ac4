/*
 * Dagger factory held in a single enum constant; each get call builds a new TopicManager.
 */
package com.dordeno.camdy.data.manager;

import dagger.internal.Factory;

public enum TopicManager_Factory implements Factory<TopicManager>
{
    INSTANCE;

    @Override
    public TopicManager get()
    {
        return new TopicManager();
    }

    public static Factory<TopicManager> create()
    {
        return INSTANCE;
    }
}

/*
 * Dagger-injectable topic data manager with a no-argument constructor.
 */
package com.dordeno.camdy.data.manager;

import javax.inject.Inject;

/**
 * 话题数据管理
 */
public class TopicManager {

    @Inject
    public TopicManager() {

    }

    public void requestHomeTopicList() {
    }
}

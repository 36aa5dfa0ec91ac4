/*
 * Injects a TopicListViewPage the same way: the ViewPagerItemBase injector runs first, then
 * topicPresenter comes from the provider. Instances are built through the constructor or the
 * create factory.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicListViewPage_MembersInjector implements MembersInjector<TopicListViewPage> {
    private final MembersInjector<ViewPagerItemBase> viewPagerItemInjector;
    private final Provider<TopicPresenter> topicPresenterProvider;

    public TopicListViewPage_MembersInjector(MembersInjector<ViewPagerItemBase> viewPagerItemInjector,
                                             Provider<TopicPresenter> topicPresenterProvider) {
        // These null checks run only with JVM assertions enabled.
        assert viewPagerItemInjector != null;
        this.viewPagerItemInjector = viewPagerItemInjector;
        assert topicPresenterProvider != null;
        this.topicPresenterProvider = topicPresenterProvider;
    }

    @Override
    public void injectMembers(TopicListViewPage instance) {
        // Refuses a null target before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members go first, then topicPresenter, which must be reachable from this
        // package.
        viewPagerItemInjector.injectMembers(instance);
        instance.topicPresenter = topicPresenterProvider.get();
    }

    /**
     * Static factory that just calls the constructor with the same two arguments.
     */
    public static MembersInjector<TopicListViewPage> create(MembersInjector<ViewPagerItemBase> viewPagerItemInjector, Provider<TopicPresenter> topicPresenterProvider) {
        return new TopicListViewPage_MembersInjector(viewPagerItemInjector, topicPresenterProvider);
    }
}

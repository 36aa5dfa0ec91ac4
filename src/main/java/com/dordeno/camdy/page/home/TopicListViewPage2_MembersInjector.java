/*
 * Injects a TopicListViewPage2: it first runs the ViewPagerItemBase injector, then sets
 * topicPresenter from its provider. Both collaborators come in through the constructor or the
 * create factory.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicListViewPage2_MembersInjector implements MembersInjector<TopicListViewPage2> {
    private final MembersInjector<ViewPagerItemBase> viewPagerItemInjector;
    private final Provider<TopicPresenter> topicPresenterProvider;

    public TopicListViewPage2_MembersInjector(MembersInjector<ViewPagerItemBase> viewPagerItemInjector,
                                              Provider<TopicPresenter> topicPresenterProvider) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null slips through
        // until injectMembers is called.
        assert viewPagerItemInjector != null;
        this.viewPagerItemInjector = viewPagerItemInjector;
        assert topicPresenterProvider != null;
        this.topicPresenterProvider = topicPresenterProvider;
    }

    @Override
    public void injectMembers(TopicListViewPage2 instance) {
        // A null instance fails at once with a clear message, before any injection runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass members are filled first, then topicPresenter; each call asks the
        // provider for a presenter.
        viewPagerItemInjector.injectMembers(instance);
        instance.topicPresenter = topicPresenterProvider.get();
    }

    public static MembersInjector<TopicListViewPage2> create(MembersInjector<ViewPagerItemBase> viewPagerItemInjector, Provider<TopicPresenter> topicPresenterProvider) {
        return new TopicListViewPage2_MembersInjector(viewPagerItemInjector, topicPresenterProvider);
    }
}

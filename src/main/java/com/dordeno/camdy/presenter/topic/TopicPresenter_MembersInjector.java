/*
 * Dagger members injector for TopicPresenter. It first runs the BasePresenter injector and then
 * assigns topicManager from its provider; TopicPresenter_Factory calls it right after constructing
 * each presenter.
 */
package com.dordeno.camdy.presenter.topic;

import com.dordeno.camdy.data.manager.TopicManager;
import com.dordeno.camdy.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicPresenter_MembersInjector implements MembersInjector<TopicPresenter> {
  private final MembersInjector<BasePresenter> baseMembersInjector;
  private final Provider<TopicManager> topicManagerProvider;

  public TopicPresenter_MembersInjector(MembersInjector<BasePresenter> baseMembersInjector, Provider<TopicManager> topicManagerProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert topicManagerProvider != null;
    this.topicManagerProvider = topicManagerProvider;
  }

  @Override
  public void injectMembers(TopicPresenter instance) {  
    // A null instance fails with NullPointerException before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is asked once per injected instance, so whether presenters share a TopicManager
    // depends on how the provider is scoped.
    instance.topicManager = topicManagerProvider.get();
  }

  public static MembersInjector<TopicPresenter> create(MembersInjector<BasePresenter> baseMembersInjector, Provider<TopicManager> topicManagerProvider) {  
      return new TopicPresenter_MembersInjector(baseMembersInjector, topicManagerProvider);
  }
}

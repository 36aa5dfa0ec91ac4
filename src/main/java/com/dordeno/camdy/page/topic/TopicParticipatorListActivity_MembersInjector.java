/*
 * Dagger members injector for the participant list activity. It runs the base activity's injector
 * first and then assigns topicPresenter from its provider. create is a static factory for the same
 * constructor.
 */
package com.dordeno.camdy.page.topic;

import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.topic.TopicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicParticipatorListActivity_MembersInjector implements MembersInjector<TopicParticipatorListActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<TopicPresenter> topicPresenterProvider;

  public TopicParticipatorListActivity_MembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<TopicPresenter> topicPresenterProvider) {  
    // These asserts only run when assertions are enabled; otherwise null arguments pass through to
    // the first injectMembers call.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert topicPresenterProvider != null;
    this.topicPresenterProvider = topicPresenterProvider;
  }

  @Override
  public void injectMembers(TopicParticipatorListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    baseMembersInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether instances are shared depends on how the
    // provider is scoped.
    instance.topicPresenter = topicPresenterProvider.get();
  }

  public static MembersInjector<TopicParticipatorListActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<TopicPresenter> topicPresenterProvider) {  
      return new TopicParticipatorListActivity_MembersInjector(baseMembersInjector, topicPresenterProvider);
  }
}

/*
 * Dagger factory for TopicPresenter: each get call builds a fresh instance with the no-argument
 * constructor and then runs the members injector to fill topicManager.
 */
package com.dordeno.camdy.presenter.topic;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class TopicPresenter_Factory implements Factory<TopicPresenter> {
  private final MembersInjector<TopicPresenter> membersInjector;

  public TopicPresenter_Factory(MembersInjector<TopicPresenter> membersInjector) {
    // The assert only checks when Java assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TopicPresenter get() {
    TopicPresenter instance = new TopicPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TopicPresenter> create(MembersInjector<TopicPresenter> membersInjector) {
    return new TopicPresenter_Factory(membersInjector);  
  }
}

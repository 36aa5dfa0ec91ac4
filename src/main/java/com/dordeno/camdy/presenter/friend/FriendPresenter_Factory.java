/*
 * Dagger factory for FriendPresenter: each get call builds a fresh instance with the no-argument
 * constructor and then runs the supplied members injector on it.
 */
package com.dordeno.camdy.presenter.friend;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendPresenter_Factory implements Factory<FriendPresenter> {
  private final MembersInjector<FriendPresenter> membersInjector;

  public FriendPresenter_Factory(MembersInjector<FriendPresenter> membersInjector) {
    // The assert only checks when Java assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FriendPresenter get() {
    FriendPresenter instance = new FriendPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FriendPresenter> create(MembersInjector<FriendPresenter> membersInjector) {
    return new FriendPresenter_Factory(membersInjector);  
  }
}

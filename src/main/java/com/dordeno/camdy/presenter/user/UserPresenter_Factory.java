/*
 * Supplies UserPresenter instances: get() calls the no-argument constructor and then lets the
 * MembersInjector fill the injected members, so every instance is fully injected before it is
 * returned.
 */
package com.dordeno.camdy.presenter.user;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UserPresenter_Factory implements Factory<UserPresenter> {
  private final MembersInjector<UserPresenter> membersInjector;

  public UserPresenter_Factory(MembersInjector<UserPresenter> membersInjector) {
    // Java assertions run only when the runtime enables them; otherwise a null injector is not
    // caught here and fails only at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public UserPresenter get() {
    UserPresenter presenter = new UserPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<UserPresenter> create(MembersInjector<UserPresenter> membersInjector) {
    return new UserPresenter_Factory(membersInjector);
  }
}

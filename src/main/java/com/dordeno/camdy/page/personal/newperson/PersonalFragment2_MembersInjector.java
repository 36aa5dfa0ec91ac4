/*
 * Dagger members injector for PersonalFragment2: it first runs the injector for the Fragment
 * supertype, then sets userPresenter and friendPresenter from their providers. The providers are
 * queried on every injectMembers call, so whether instances are shared depends on how those
 * providers are scoped.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.support.v4.app.Fragment;

import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.presenter.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalFragment2_MembersInjector implements MembersInjector<PersonalFragment2> {
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<UserPresenter> userPresenterProvider;
  private final Provider<FriendPresenter> friendPresenterProvider;

  public PersonalFragment2_MembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserPresenter> userPresenterProvider,
      Provider<FriendPresenter> friendPresenterProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is
    // accepted here.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert userPresenterProvider != null;
    this.userPresenterProvider = userPresenterProvider;
    assert friendPresenterProvider != null;
    this.friendPresenterProvider = friendPresenterProvider;
  }

  @Override
  public void injectMembers(PersonalFragment2 instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected before this class's own fields.
    fragmentInjector.injectMembers(instance);
    instance.userPresenter = userPresenterProvider.get();
    instance.friendPresenter = friendPresenterProvider.get();
  }

  /**
   * Static factory that calls the constructor with the same three arguments.
   */
  public static MembersInjector<PersonalFragment2> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<UserPresenter> userPresenterProvider,
      Provider<FriendPresenter> friendPresenterProvider) {
    return new PersonalFragment2_MembersInjector(
        fragmentInjector, userPresenterProvider, friendPresenterProvider);
  }
}

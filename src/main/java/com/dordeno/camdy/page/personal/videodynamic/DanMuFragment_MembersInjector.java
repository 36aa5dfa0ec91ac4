/*
 * Implements Dagger's MembersInjector for DanMuFragment. injectMembers first fills the
 * BaseFragment fields through the base injector, then sets friendPresenter from its provider;
 * create is the static factory that builds this injector.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.presenter.friend.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DanMuFragment_MembersInjector implements MembersInjector<DanMuFragment> {
  private final MembersInjector<BaseFragment> baseMembersInjector;
  private final Provider<FriendPresenter> friendPresenterProvider;

  public DanMuFragment_MembersInjector(
      MembersInjector<BaseFragment> baseMembersInjector,
      Provider<FriendPresenter> friendPresenterProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null argument surfaces
    // later at injection time.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert friendPresenterProvider != null;
    this.friendPresenterProvider = friendPresenterProvider;
  }

  @Override
  public void injectMembers(DanMuFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first so BaseFragment state exists before the subclass field
    // is set.
    baseMembersInjector.injectMembers(instance);
    // The provider is queried on each injection; whether it returns a new or a shared presenter
    // depends on its binding.
    instance.friendPresenter = friendPresenterProvider.get();
  }

  public static MembersInjector<DanMuFragment> create(
      MembersInjector<BaseFragment> baseMembersInjector,
      Provider<FriendPresenter> friendPresenterProvider) {
    return new DanMuFragment_MembersInjector(baseMembersInjector, friendPresenterProvider);
  }
}

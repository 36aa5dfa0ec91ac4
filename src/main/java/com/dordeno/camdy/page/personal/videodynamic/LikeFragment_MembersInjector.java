/*
 * Implements Dagger's MembersInjector for LikeFragment. injectMembers fills the BaseFragment
 * fields through the base injector, then sets friendPresenter from the provider; create is the
 * static factory for this injector.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.presenter.friend.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikeFragment_MembersInjector implements MembersInjector<LikeFragment> {
  private final MembersInjector<BaseFragment> baseMembersInjector;
  private final Provider<FriendPresenter> friendPresenterProvider;

  public LikeFragment_MembersInjector(
      MembersInjector<BaseFragment> baseMembersInjector,
      Provider<FriendPresenter> friendPresenterProvider) {
    // These asserts only run when JVM assertions are enabled, so a null argument otherwise appears
    // later at injection.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert friendPresenterProvider != null;
    this.friendPresenterProvider = friendPresenterProvider;
  }

  @Override
  public void injectMembers(LikeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment fields are injected before the subclass field, which keeps superclass state
    // ready first.
    baseMembersInjector.injectMembers(instance);
    // A presenter is fetched on each call, and its scope depends on the provider's binding.
    instance.friendPresenter = friendPresenterProvider.get();
  }

  public static MembersInjector<LikeFragment> create(
      MembersInjector<BaseFragment> baseMembersInjector,
      Provider<FriendPresenter> friendPresenterProvider) {
    return new LikeFragment_MembersInjector(baseMembersInjector, friendPresenterProvider);
  }
}

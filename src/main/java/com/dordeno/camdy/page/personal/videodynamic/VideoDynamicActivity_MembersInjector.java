/*
 * Dagger members injector for VideoDynamicActivity. injectMembers first runs the BaseActivity
 * injector so inherited fields are filled, then sets friendPresenter from its Provider, asking the
 * provider on every call. A null instance throws NullPointerException. The constructor's asserts
 * check for null dependencies only when assertions are enabled.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.friend.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoDynamicActivity_MembersInjector implements MembersInjector<VideoDynamicActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;
  private final Provider<FriendPresenter> friendPresenterProvider;

  public VideoDynamicActivity_MembersInjector(MembersInjector<BaseActivity> baseMembersInjector, Provider<FriendPresenter> friendPresenterProvider) {  
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert friendPresenterProvider != null;
    this.friendPresenterProvider = friendPresenterProvider;
  }

  @Override
  public void injectMembers(VideoDynamicActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // Whether each call gets a new presenter or a shared one depends on the provider's binding.
    instance.friendPresenter = friendPresenterProvider.get();
  }

  public static MembersInjector<VideoDynamicActivity> create(MembersInjector<BaseActivity> baseMembersInjector, Provider<FriendPresenter> friendPresenterProvider) {  
      return new VideoDynamicActivity_MembersInjector(baseMembersInjector, friendPresenterProvider);
  }
}

/*
 * Dagger members injector for PrivacySettingsActivity. injectMembers first runs the BaseActivity
 * injector on the instance, then sets userPresenter from its provider. create is a static factory
 * that calls the same constructor.
 */
package com.dordeno.camdy.page.personal.setting;

import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacySettingsActivity_MembersInjector implements MembersInjector<PrivacySettingsActivity> {
  private final MembersInjector<BaseActivity> superInjector;
  private final Provider<UserPresenter> userPresenterProvider;

  public PrivacySettingsActivity_MembersInjector(MembersInjector<BaseActivity> superInjector, Provider<UserPresenter> userPresenterProvider) {  
    // These asserts check for null only when the runtime has assertions enabled.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert userPresenterProvider != null;
    this.userPresenterProvider = userPresenterProvider;
  }

  @Override
  public void injectMembers(PrivacySettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // get() is called again on every injection, so whether instances are shared depends on the
    // provider's scope.
    instance.userPresenter = userPresenterProvider.get();
  }

  public static MembersInjector<PrivacySettingsActivity> create(MembersInjector<BaseActivity> superInjector, Provider<UserPresenter> userPresenterProvider) {  
    return new PrivacySettingsActivity_MembersInjector(superInjector, userPresenterProvider);
  }
}

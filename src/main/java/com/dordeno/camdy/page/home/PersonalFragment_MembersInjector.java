/*
 * Fills the injected fields of a PersonalFragment: the Fragment-level injector runs first, then
 * userPresenter and friendPresenter are set from their providers. create is a static factory for
 * the same object.
 */
package com.dordeno.camdy.page.home;

import android.support.v4.app.Fragment;

import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.presenter.user.UserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalFragment_MembersInjector implements MembersInjector<PersonalFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<UserPresenter> userPresenterProvider;
    private final Provider<FriendPresenter> friendPresenterProvider;

    public PersonalFragment_MembersInjector(
            MembersInjector<Fragment> supertypeInjector,
            Provider<UserPresenter> userPresenterProvider,
            Provider<FriendPresenter> friendPresenterProvider) {
        // The assert checks run only when Java assertions are enabled; otherwise a null argument
        // is stored as is.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert userPresenterProvider != null;
        this.userPresenterProvider = userPresenterProvider;
        assert friendPresenterProvider != null;
        this.friendPresenterProvider = friendPresenterProvider;
    }

    @Override
    public void injectMembers(PersonalFragment instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each injection calls get() again, so whether fragments share a presenter depends on the
        // provider's scope.
        instance.userPresenter = userPresenterProvider.get();
        instance.friendPresenter = friendPresenterProvider.get();
    }

    public static MembersInjector<PersonalFragment> create(
            MembersInjector<Fragment> supertypeInjector,
            Provider<UserPresenter> userPresenterProvider,
            Provider<FriendPresenter> friendPresenterProvider) {
        return new PersonalFragment_MembersInjector(supertypeInjector, userPresenterProvider, friendPresenterProvider);
    }
}

/*
 * Injects OfficialMsgListActivity for Dagger. The BaseActivity injector fills the inherited fields
 * first, then friendPresenter is taken from its provider; create builds an injector from these two
 * parts.
 */
package com.dordeno.camdy.page.personal.friend;

import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.presenter.friend.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfficialMsgListActivity_MembersInjector implements MembersInjector<OfficialMsgListActivity> {
    private final MembersInjector<BaseActivity> baseMembersInjector;
    private final Provider<FriendPresenter> friendPresenterProvider;

    public OfficialMsgListActivity_MembersInjector(MembersInjector<BaseActivity> baseMembersInjector,
                                                   Provider<FriendPresenter> friendPresenterProvider) {
        // The assert checks run only when assertions are enabled; otherwise a null argument is
        // stored and fails later, when it is used.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert friendPresenterProvider != null;
        this.friendPresenterProvider = friendPresenterProvider;
    }

    @Override
    public void injectMembers(OfficialMsgListActivity instance) {
        // A null instance fails at once, before the base injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseMembersInjector.injectMembers(instance);
        // The provider is asked again on every injection; whether that yields a new presenter
        // depends on its binding.
        instance.friendPresenter = this.friendPresenterProvider.get();
    }

    public static MembersInjector<OfficialMsgListActivity> create(MembersInjector<BaseActivity> baseMembersInjector,
                                                                  Provider<FriendPresenter> friendPresenterProvider) {
        return new OfficialMsgListActivity_MembersInjector(baseMembersInjector, friendPresenterProvider);
    }
}

/*
 * Implements SingletonComponent by building a graph of Dagger providers and members injectors
 * once, then routing each inject call to the matching injector. Callers use builder(), set an
 * AppComponent (required) and optionally a SingletonModule, then call build(). The private
 * constructor then runs initialize, which assigns every field before any inject method can be
 * reached. The TopicPresenter, UserPresenter and FriendPresenter providers are shared between page
 * injectors, so both topic list pages draw from the same topicPresenterProvider. Types with
 * nothing to inject go through Dagger's no-op injector.
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.component.cdi.module.SingletonModule;
import com.dordeno.camdy.data.manager.TopicManager_Factory;
import com.dordeno.camdy.page.home.PersonalFragment;
import com.dordeno.camdy.page.home.PersonalFragment_MembersInjector;
import com.dordeno.camdy.page.home.TopicListViewPage;
import com.dordeno.camdy.page.home.TopicListViewPage2;
import com.dordeno.camdy.page.home.TopicListViewPage2_MembersInjector;
import com.dordeno.camdy.page.home.TopicListViewPage_MembersInjector;
import com.dordeno.camdy.page.login.MobilePhoneLoginActivity;
import com.dordeno.camdy.page.login.RegisterAndForgetPasswordActivity;
import com.dordeno.camdy.page.login.RegisterInfoActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity_MembersInjector;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.presenter.friend.FriendPresenter_Factory;
import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.presenter.topic.TopicPresenter_Factory;
import com.dordeno.camdy.presenter.topic.TopicPresenter_MembersInjector;
import com.dordeno.camdy.presenter.user.UserPresenter;
import com.dordeno.camdy.presenter.user.UserPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

// generated code !
public final class DaggerSingletonComponent implements SingletonComponent {

    /**
     * Source of UserPresenter instances, read only by the PersonalFragment injector.
     */
    private Provider<UserPresenter> userPresenterProvider;

    /**
     * Source of FriendPresenter instances, handed to both the PersonalFragment and
     * VideoDynamicActivity injectors.
     */
    private Provider<FriendPresenter> friendPresenterProvider;

    /**
     * Creates TopicPresenter objects using topicPresenterMembersInjector and feeds both topic list
     * page injectors; it is stored without any scoping wrapper.
     */
    private Provider<TopicPresenter> topicPresenterProvider;

    /**
     * Fills TopicPresenter members from a TopicManager factory, with a no-op injector as its first
     * argument.
     */
    private MembersInjector<TopicPresenter> topicPresenterMembersInjector;

    private MembersInjector<TopicListViewPage> topicListViewPageMembersInjector;

    private MembersInjector<TopicListViewPage2> topicListViewPage2MembersInjector;

    private MembersInjector<PersonalFragment> personalFragmentMembersInjector;

    private MembersInjector<VideoDynamicActivity> videoDynamicActivityMembersInjector;

    /**
     * Private so that instances come only from Builder.build(), which has already checked its
     * inputs; the assert only fires when assertions are enabled.
     */
    private DaggerSingletonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The suppression covers the raw MembersInjector and Provider casts below, which let the
     * untyped noOp() results and presenter providers fit each create() signature.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Order matters because each step reads a field set earlier. The presenter injector must
        // exist before TopicPresenter_Factory.create, and the presenter providers before the page
        // injectors; reordering would pass a still-null field to create().
        this.topicPresenterMembersInjector =
                TopicPresenter_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), TopicManager_Factory.create());

        this.topicPresenterProvider = TopicPresenter_Factory.create(topicPresenterMembersInjector);

        this.topicListViewPageMembersInjector =
                TopicListViewPage_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), topicPresenterProvider);

        this.userPresenterProvider = UserPresenter_Factory.create(MembersInjectors.<UserPresenter>noOp());

        this.friendPresenterProvider = FriendPresenter_Factory.create(MembersInjectors.<FriendPresenter>noOp());

        // Reuses the two presenter providers assigned just above; the raw Provider casts bridge
        // their generic types.
        this.personalFragmentMembersInjector =
                PersonalFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(),
                        (Provider) userPresenterProvider,
                        (Provider) friendPresenterProvider);

        this.videoDynamicActivityMembersInjector =
                VideoDynamicActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), (Provider) friendPresenterProvider);

        this.topicListViewPage2MembersInjector =
                TopicListViewPage2_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), topicPresenterProvider);
    }

    @Override
    public void inject(MainActivity activity) {
        // MainActivity has nothing to inject here, so a no-op injector handles it and the activity
        // is left unchanged.
        MembersInjectors.<MainActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(TopicListViewPage page) {
        // Delegates to the injector built around the shared topicPresenterProvider.
        topicListViewPageMembersInjector.injectMembers(page);
    }

    @Override
    public void inject(OthersActivity activity) {
        MembersInjectors.<OthersActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(TopicListViewPage2 page) {
        topicListViewPage2MembersInjector.injectMembers(page);
    }

    @Override
    public void inject(PersonalFragment fragment) {
        personalFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MobilePhoneLoginActivity activity) {
        MembersInjectors.<MobilePhoneLoginActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(RegisterAndForgetPasswordActivity activity) {
        MembersInjectors.<RegisterAndForgetPasswordActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(RegisterInfoActivity activity) {
        MembersInjectors.<RegisterInfoActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(VideoDynamicActivity activity) {
        videoDynamicActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Collects the component's dependencies. Setters can be called in any order, but
     * appComponent(...) must be called before build().
     */
    public static final class Builder {
        private SingletonModule singletonModule;
        private AppComponent appComponent;

        private Builder() { }

        /**
         * A missing singletonModule is replaced with a fresh SingletonModule, while a missing
         * appComponent raises IllegalStateException. Each call creates a separate component from
         * the builder's current state.
         */
        public SingletonComponent build() {
            if (singletonModule == null) {
                this.singletonModule = new SingletonModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerSingletonComponent(this);
        }

        /**
         * Rejects null at once with a NullPointerException named after the argument, so build()
         * only sees a null field when the setter was never called.
         */
        public Builder singletonModule(SingletonModule singletonModule) {
            if (singletonModule == null) {
                throw new NullPointerException("singletonModule");
            }
            this.singletonModule = singletonModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}

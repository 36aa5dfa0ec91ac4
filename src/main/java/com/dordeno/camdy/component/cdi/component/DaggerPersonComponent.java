/*
 * Builds the injection graph for the personal, friend and topic screens. builder() collects an
 * ActivityModule and an AppComponent, and makes a PersonModule if none is given; build() checks
 * them, and the private constructor wires every provider once in initialize. DanMuFragment,
 * LikeFragment and OfficialMsgListActivity each receive a FriendPresenter from the one shared
 * friendPresenterProvider through their members injectors. The other inject methods run a no-op
 * injector, so those screens get nothing from this component. context() asks a
 * PersonContextFactory that was built from this component and its builder.
 */
package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.PersonModule;
import com.dordeno.camdy.page.personal.friend.BlockListActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.personal.friend.OfficialMsgListActivity;
import com.dordeno.camdy.page.personal.friend.OfficialMsgListActivity_MembersInjector;
import com.dordeno.camdy.page.personal.videodynamic.DanMuFragment;
import com.dordeno.camdy.page.personal.videodynamic.DanMuFragment_MembersInjector;
import com.dordeno.camdy.page.personal.videodynamic.LikeFragment;
import com.dordeno.camdy.page.personal.videodynamic.LikeFragment_MembersInjector;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;
import com.dordeno.camdy.page.topic.newcategory.NewTopicFragment;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.presenter.friend.FriendPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

// generated code !
public final class DaggerPersonComponent implements PersonComponent {

    /**
     * Answers context(); it is built from the builder, so whatever the builder held at build time
     * is what it can draw on.
     */
    private Provider<Context> contextProvider;

    /**
     * Shared by all three members injectors below; no caching wrapper is put around it here, so
     * what each get returns is up to the factory.
     */
    private Provider<FriendPresenter> friendPresenterProvider;

    private MembersInjector<DanMuFragment> danMuFragmentMembersInjector;

    private MembersInjector<LikeFragment> likeFragmentMembersInjector;

    private MembersInjector<OfficialMsgListActivity> officialMsgListActivityMembersInjector;

    /**
     * Only Builder.build reaches this constructor, after its checks, so the builder is never null
     * here; the assert runs only when assertions are enabled.
     */
    private DaggerPersonComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The unchecked warning comes from the raw MembersInjector casts of the no-op supertype
     * injectors below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.contextProvider = new PersonContextFactory(this, builder);

        // The no-op argument means the presenter itself gets no members injected after
        // construction.
        this.friendPresenterProvider = FriendPresenter_Factory.create(MembersInjectors.<FriendPresenter>noOp());

        // The first argument injects the members of the fragment's supertype, and here it injects
        // nothing; the second supplies the presenter field.
        this.danMuFragmentMembersInjector =
                DanMuFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), friendPresenterProvider);

        this.likeFragmentMembersInjector =
                LikeFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), friendPresenterProvider);

        this.officialMsgListActivityMembersInjector =
                OfficialMsgListActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), friendPresenterProvider);
    }

    @Override
    public Context context() {
        return contextProvider.get();
    }

    @Override
    public void inject(ContactActivity contactActivity) {
        // A no-op injector, so calling this leaves the activity untouched; it exists only to
        // satisfy the PersonComponent interface.
        MembersInjectors.<ContactActivity>noOp().injectMembers(contactActivity);
    }

    @Override
    public void inject(BlockListActivity blockListActivity) {
        MembersInjectors.<BlockListActivity>noOp().injectMembers(blockListActivity);
    }

    @Override
    public void inject(DanMuFragment danMuFragment) {
        danMuFragmentMembersInjector.injectMembers(danMuFragment);
    }

    @Override
    public void inject(LikeFragment likeFragment) {
        likeFragmentMembersInjector.injectMembers(likeFragment);
    }

    @Override
    public void inject(OfficialMsgListActivity officialMsgListActivity) {
        officialMsgListActivityMembersInjector.injectMembers(officialMsgListActivity);
    }

    @Override
    public void inject(HotTopicFragment hotTopicFragment) {
        MembersInjectors.<HotTopicFragment>noOp().injectMembers(hotTopicFragment);
    }

    @Override
    public void inject(NewTopicFragment newTopicFragment) {
        MembersInjectors.<NewTopicFragment>noOp().injectMembers(newTopicFragment);
    }

    /**
     * Collects what the component needs. Each setter rejects null at once, and calling a setter
     * again replaces the earlier value.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private PersonModule personModule;
        /**
         * Left package-visible, unlike the two module fields.
         */
        AppComponent appComponent;

        private Builder() { }

        /**
         * The checks run in order, so a builder missing both required parts reports activityModule
         * first. The PersonModule is the one part that gets a default.
         */
        public PersonComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (personModule == null) {
                this.personModule = new PersonModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerPersonComponent(this);
        }

        /**
         * Throws NullPointerException naming the argument, so a missing module is caught where it
         * is passed rather than later in build.
         */
        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder personModule(PersonModule personModule) {
            if (personModule == null) {
                throw new NullPointerException("personModule");
            }
            this.personModule = personModule;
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

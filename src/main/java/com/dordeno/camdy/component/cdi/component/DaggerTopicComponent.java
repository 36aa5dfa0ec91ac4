/*
 * Implements TopicComponent. builder() collects an ActivityModule and an AppComponent, both
 * required, plus an optional TopicModule, and build() checks them. initialize then wires a Context
 * provider and a TopicPresenter chain used by TopicParticipatorListActivity. context() is answered
 * through TopicContextFactory, which reads the AppComponent the builder held when the component
 * was constructed. HotTopicFragment has nothing to inject and goes through a no-op injector.
 */
package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.TopicModule;
import com.dordeno.camdy.data.manager.TopicManager_Factory;
import com.dordeno.camdy.page.topic.TopicParticipatorListActivity;
import com.dordeno.camdy.page.topic.TopicParticipatorListActivity_MembersInjector;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;
import com.dordeno.camdy.presenter.topic.TopicPresenter;
import com.dordeno.camdy.presenter.topic.TopicPresenter_Factory;
import com.dordeno.camdy.presenter.topic.TopicPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

// generated code !
public final class DaggerTopicComponent implements TopicComponent {

    private Provider<Context> contextProvider;

    private Provider<TopicPresenter> topicPresenterProvider;

    private MembersInjector<TopicPresenter> topicPresenterMembersInjector;

    private MembersInjector<TopicParticipatorListActivity> topicParticipatorListActivityMembersInjector;

    private DaggerTopicComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The factory receives the builder itself and copies its appComponent, so this must run
        // after build() has confirmed that appComponent is set.
        this.contextProvider = new TopicContextFactory(this, builder);

        // Builds the presenter injector first, then the factory that uses it, then the activity
        // injector that uses the factory; any other order would pass null fields.
        this.topicPresenterMembersInjector =
                TopicPresenter_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), TopicManager_Factory.create());

        this.topicPresenterProvider = TopicPresenter_Factory.create(topicPresenterMembersInjector);

        this.topicParticipatorListActivityMembersInjector =
                TopicParticipatorListActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), topicPresenterProvider);
    }

    @Override
    public Context context() {
        // Asks the factory on every call, so a null Context from the AppComponent raises
        // NullPointerException here.
        return contextProvider.get();
    }

    @Override
    public void inject(HotTopicFragment fragment) {
        MembersInjectors.<HotTopicFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(TopicParticipatorListActivity activity) {
        topicParticipatorListActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private TopicModule topicModule;
        /**
         * Package-private, unlike the other fields, so TopicContextFactory can read it straight
         * from the builder.
         */
        AppComponent appComponent;

        private Builder() { }

        /**
         * activityModule and appComponent are mandatory and raise IllegalStateException when
         * unset; only topicModule gets a default instance. The activityModule check runs first, so
         * if both are missing the message names activityModule.
         */
        public TopicComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (topicModule == null) {
                this.topicModule = new TopicModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerTopicComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder topicModule(TopicModule topicModule) {
            if (topicModule == null) {
                throw new NullPointerException("topicModule");
            }
            this.topicModule = topicModule;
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

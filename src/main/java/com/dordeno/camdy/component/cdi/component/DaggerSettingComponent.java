/*
 * Builds the injection graph for the settings screens. builder() takes an ActivityModule and an
 * AppComponent, defaults the SettingModule, and build() refuses to go on without the first two.
 * initialize wires a UserPresenter provider into the PrivacySettingsActivity members injector.
 * SettingActivity gets a no-op injector, so nothing is injected into it. context() is served by a
 * SettingContextFactory made from this component and its builder.
 */
package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.SettingModule;
import com.dordeno.camdy.page.personal.setting.PrivacySettingsActivity;
import com.dordeno.camdy.page.personal.setting.PrivacySettingsActivity_MembersInjector;
import com.dordeno.camdy.page.personal.setting.SettingActivity;
import com.dordeno.camdy.presenter.user.UserPresenter;
import com.dordeno.camdy.presenter.user.UserPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

// generated code !
public final class DaggerSettingComponent implements SettingComponent {

    private Provider<Context> contextProvider;

    /**
     * Feeds only the PrivacySettingsActivity injector; no caching wrapper is put around it here.
     */
    private Provider<UserPresenter> userPresenterProvider;

    private MembersInjector<PrivacySettingsActivity> privacySettingsActivityMembersInjector;

    /**
     * Reached only from Builder.build after its checks; the assert runs only when assertions are
     * enabled.
     */
    private DaggerSettingComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.contextProvider = new SettingContextFactory(this, builder);

        this.userPresenterProvider = UserPresenter_Factory.create(MembersInjectors.<UserPresenter>noOp());

        // The no-op first argument stands for the activity's supertype members, so only the
        // UserPresenter field is filled.
        this.privacySettingsActivityMembersInjector =
                PrivacySettingsActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), userPresenterProvider);
    }

    @Override
    public Context context() {
        return contextProvider.get();
    }

    @Override
    public void inject(PrivacySettingsActivity privacySettingsActivity) {
        privacySettingsActivityMembersInjector.injectMembers(privacySettingsActivity);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
        // No-op: SettingActivity receives no members from this component.
        MembersInjectors.<SettingActivity>noOp().injectMembers(settingActivity);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private SettingModule settingModule;
        AppComponent appComponent;

        private Builder() { }

        /**
         * activityModule is checked before appComponent, and a missing SettingModule is replaced
         * by a new one rather than reported.
         */
        public SettingComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("activityModule must be set");
            }
            if (settingModule == null) {
                this.settingModule = new SettingModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerSettingComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            if (activityModule == null) {
                throw new NullPointerException("activityModule");
            }
            this.activityModule = activityModule;
            return this;
        }

        public Builder settingModule(SettingModule settingModule) {
            if (settingModule == null) {
                throw new NullPointerException("settingModule");
            }
            this.settingModule = settingModule;
            return this;
        }

        /**
         * Null is rejected here with a NullPointerException, so build's IllegalStateException
         * fires only when the setter was never called.
         */
        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}

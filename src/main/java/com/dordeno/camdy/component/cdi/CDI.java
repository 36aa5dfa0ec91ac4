/*
 * Builds the root of the dagger component graph by hand and hands out components. The application
 * component and the singleton component are created lazily under the class lock and then reused
 * for the life of the process. person, setting and topic each build a fresh component on every
 * call around an ActivityModule for the given activity, and all of them depend on the same
 * application component.
 */
package com.dordeno.camdy.component.cdi;

import android.app.Activity;
import android.content.Context;

import com.dordeno.camdy.App;
import com.dordeno.camdy.component.cdi.component.AppComponent;
import com.dordeno.camdy.component.cdi.component.DaggerPersonComponent;
import com.dordeno.camdy.component.cdi.component.DaggerSettingComponent;
import com.dordeno.camdy.component.cdi.component.DaggerSingletonComponent;
import com.dordeno.camdy.component.cdi.component.DaggerTopicComponent;
import com.dordeno.camdy.component.cdi.component.PersonComponent;
import com.dordeno.camdy.component.cdi.component.SettingComponent;
import com.dordeno.camdy.component.cdi.component.SingletonComponent;
import com.dordeno.camdy.component.cdi.component.TopicComponent;
import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.AppModule;
import com.dordeno.camdy.component.cdi.module.AppModule_ProvideApplicationContextFactory;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Entry point to the dagger components: one application component and one singleton component
 * for the whole process, and a new screen component for each activity that asks.
 */
public final class CDI {

    private static AppComponent appComponent;
    private static SingletonComponent singletonComponent;

    /**
     * Built on first use from App.ctx(), the way dagger's generated component would: the
     * context binding is @Singleton, so it is scoped.
     */
    private static synchronized AppComponent app() {
        // App.ctx() must already return the application context on the first call. The scoped
        // provider then caches the first context it yields, so every later lookup gets that same
        // object.
        if (appComponent == null) {
            final Provider<Context> contextProvider = ScopedProvider.create(
                    AppModule_ProvideApplicationContextFactory.create(new AppModule(App.ctx())));
            appComponent = new AppComponent() {
                @Override
                public Context context() {
                    return contextProvider.get();
                }
            };
        }
        return appComponent;
    }

    public static synchronized SingletonComponent singleton() {
        // This method and app() both lock on the CDI class; the nested call still works because
        // Java locks are reentrant.
        if (singletonComponent == null) {
            singletonComponent = DaggerSingletonComponent.builder().appComponent(app()).build();
        }
        return singletonComponent;
    }

    /**
     * Nothing is cached here: each call gives a new component, so its activity bindings last only
     * as long as the caller keeps the component.
     */
    public static PersonComponent person(Activity activity) {
        return DaggerPersonComponent.builder()
                .activityModule(new ActivityModule(activity)).appComponent(app()).build();
    }

    public static SettingComponent setting(Activity activity) {
        return DaggerSettingComponent.builder()
                .activityModule(new ActivityModule(activity)).appComponent(app()).build();
    }

    public static TopicComponent topic(Activity activity) {
        return DaggerTopicComponent.builder()
                .activityModule(new ActivityModule(activity)).appComponent(app()).build();
    }
}

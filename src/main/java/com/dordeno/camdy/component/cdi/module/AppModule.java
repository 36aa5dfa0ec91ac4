/*
 * Dagger module that exposes the App instance as the Context binding. The binding is scoped as a
 * singleton, so one value serves the whole graph.
 */
package com.dordeno.camdy.component.cdi.module;

import android.content.Context;

import com.dordeno.camdy.App;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class AppModule {

    private final App app;

    public AppModule(App app){
        this.app = app;
    }

    @Provides @Singleton
    Context provideApplicationContext() {
        return app;
    }
}

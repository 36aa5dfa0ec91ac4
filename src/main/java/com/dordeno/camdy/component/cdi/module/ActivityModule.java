/*
 * Dagger module that hands out the one Activity it was built with to anything injected from its
 * graph.
 */
package com.dordeno.camdy.component.cdi.module;

import android.app.Activity;

import dagger.Provides;

@dagger.Module
public final class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity){
        this.activity = activity;
    }

    @Provides
    Activity activity() {
        return activity;
    }
}

/*
 * Dagger Factory that asks an ActivityModule for its Activity on each get() call. A null result
 * becomes a NullPointerException, so injection never receives null.
 */
package com.dordeno.camdy.component.cdi.module;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityModule_ActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityModule_ActivityFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        // Nothing is cached here; each call goes back to the module, which returns its stored
        // instance.
        Activity provided = module.activity();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityModule_ActivityFactory(module);
    }
}

/*
 * Supplies the settings component's Context by delegating to the AppComponent taken from its
 * builder, and throws rather than return null.
 */
package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import dagger.internal.Factory;

// generated code !
class SettingContextFactory implements Factory<Context> {
    final DaggerSettingComponent settingComponent;
    final DaggerSettingComponent.Builder builder;

    private final AppComponent appComponent;

    SettingContextFactory(DaggerSettingComponent settingComponent, DaggerSettingComponent.Builder builder) {
        this.settingComponent = settingComponent;
        this.builder = builder;
        // Copied at construction; get() consults only this reference, never the builder again.
        this.appComponent = builder.appComponent;
    }

    @Override
    public Context get() {
        Context c = appComponent.context();
        // Treats a null context as an error, matching the component method's non-null contract.
        if (c == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable component method");
        }
        return c;
    }
}

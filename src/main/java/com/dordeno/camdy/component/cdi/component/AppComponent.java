package com.dordeno.camdy.component.cdi.component;

import android.content.Context;

import com.dordeno.camdy.component.cdi.module.AppModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-wide component the screen components depend on; it exposes the application context.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context context();
}

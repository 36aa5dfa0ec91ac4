/*
 * Declares a per-activity Dagger component over AppComponent with ActivityModule and HomeModule,
 * exposing no inject or provision methods.
 */
package com.dordeno.camdy.component.cdi.component;

import com.dordeno.camdy.component.cdi.PerActivity;
import com.dordeno.camdy.component.cdi.module.ActivityModule;
import com.dordeno.camdy.component.cdi.module.HomeModule;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class,
        modules = {ActivityModule.class, HomeModule.class})
public interface HomeComponent {
}

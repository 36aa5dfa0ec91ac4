/*
 * Dagger module that declares no bindings, so including it adds nothing.
 */
package com.dordeno.camdy.component.cdi.module;

@dagger.Module
public final class SingletonModule {

}

/*
 * Dagger Factory that pulls the application Context from an AppModule on every get() and rejects
 * null with a NullPointerException. create() is the static way to build one per module.
 */
package com.dordeno.camdy.component.cdi.module;

import android.content.Context;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public Context get() {  
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {  
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}

/*
 * Application base that owns the app's dependency component and injects the App instance before
 * any other startup work. The component comes from ComponentManagerImpl, whose supplier builds it
 * with an AppModule bound to this application; componentManager and generatedComponent both go
 * through that single manager. onCreate injects before calling super.onCreate.
 */
package com.dormezo.syncmeapp;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.AppInjector;
import unnamed.AppModule;
import unnamed.ComponentManager;
import unnamed.ComponentManagerImpl;

public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
  private final ComponentManagerImpl componentManager =
      new ComponentManagerImpl(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppInjector.builder().appModule(new AppModule(Hilt_App.this)).build();
        }
      });

  public ComponentManager componentManager() {
    return componentManagerImpl();
  }

  @Override
  public final Object generatedComponent() {
    return componentManagerImpl().generatedComponent();
  }

  public void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AppInjector) generatedComponent()).injectApp((App) UnsafeCasts.unsafeCast(this));
    }
  }

  public final ComponentManagerImpl componentManagerImpl() {
    return componentManager;
  }

  /**
   * Set before injecting, so any later call to hiltInternalInject does nothing.
   */
  private boolean injected = false;

  @Override
  @CallSuper
  public void onCreate() {
    // Injecting first means fields are set by the time an overriding onCreate continues after its
    // super call.
    hiltInternalInject();
    super.onCreate();
  }
}

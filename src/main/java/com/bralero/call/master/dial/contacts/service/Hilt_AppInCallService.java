/*
 * Injects AppInCallService during onCreate, through a ServiceComponentManager that is created
 * lazily and cached. onCreate calls inject() before the superclass's onCreate, and the injected
 * flag keeps binding to one call per service instance.
 */
package com.bralero.call.master.dial.contacts.service;

import android.telecom.InCallService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ServiceComponentManager;
import unnamed.AppInCallComponent;

public abstract class Hilt_AppInCallService extends InCallService implements GeneratedComponentManagerHolder {
  /**
   * Volatile because componentManager() reads it without the lock; writes happen only under
   * componentLock.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this service has been injected.
  public boolean injected = false;

  /**
   * Returns the component used to inject this class.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Created only after the second null check inside the lock, so racing callers share one
          // manager.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Runs before super.onCreate, so injected fields are in place when the base InCallService
    // finishes creation.
    inject();
    super.onCreate();
  }

  public void inject() {
    // The flag is set before binding, so nested or repeated calls skip the bind.
    if (!injected) {
      injected = true;
      ((AppInCallComponent) generatedComponent()).inject((AppInCallService) UnsafeCasts.unsafeCast(this));
    }
  }
}

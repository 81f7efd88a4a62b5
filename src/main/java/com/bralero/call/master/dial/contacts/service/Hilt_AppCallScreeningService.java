/*
 * Injects AppCallScreeningService when the service is created, through a ServiceComponentManager
 * that componentManager() builds on first use and then reuses. onCreate calls inject() before the
 * superclass's onCreate, and the injected flag keeps binding to a single call per service
 * instance.
 */
package com.bralero.call.master.dial.contacts.service;

import android.telecom.CallScreeningService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ServiceComponentManager;
import unnamed.AppCallScreeningComponent;

public abstract class Hilt_AppCallScreeningService extends CallScreeningService implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the read outside the lock in componentManager() sees a manager written inside
   * it.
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
        // The inner null check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection comes before super.onCreate, so the subclass's fields are already set when the
    // base service's creation runs.
    inject();
    super.onCreate();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before binding, so any call made while binding is under way returns
      // without binding again.
      injected = true;
      ((AppCallScreeningComponent) generatedComponent()).inject((AppCallScreeningService) UnsafeCasts.unsafeCast(this));
    }
  }
}

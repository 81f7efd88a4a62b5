/*
 * Base for SystemNotificationsService that injects its dependencies during onCreate, before
 * super.onCreate runs. inject gets the component from a lazily made component manager, casts it to
 * SystemNotificationsService_GeneratedInjector and passes this service in; the injected flag turns
 * later inject calls into no-ops.
 */
package com.dormezo.caller_id.notifications;

import android.service.notification.NotificationListenerService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentManager;
import unnamed.GeneratedComponentManager;

public abstract class Hilt_SystemNotificationsService
    extends NotificationListenerService
    implements
        GeneratedComponentManagerHolder {
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock keeps two racing threads from each making a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((SystemNotificationsService_GeneratedInjector) generatedComponent())
          .injectSystemNotificationsService((SystemNotificationsService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override @CallSuper public void onCreate() {
    inject();
    super.onCreate();
  }

  public GeneratedComponentManager generatedComponentManager() {
    return componentManager();
  }
}

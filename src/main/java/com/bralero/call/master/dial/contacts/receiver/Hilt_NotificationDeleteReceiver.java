/*
 * Injects NotificationDeleteReceiver the first time it receives a broadcast, using the component
 * that BroadcastReceiverComponentManager finds for the incoming context. Double-checked locking on
 * componentLock keeps injection to one success per receiver instance, even across threads.
 */
package com.bralero.call.master.dial.contacts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.NotificationDeleteReceiverComponent;

public abstract class Hilt_NotificationDeleteReceiver extends BroadcastReceiver {
  /**
   * Volatile so the unlocked first check sees a true value written under the lock.
   */
  public volatile boolean injected = false;
  public final Object componentLock = new Object();

  public void inject(Context context) {
    if (!injected) {
      synchronized (componentLock) {
        // Rechecked under the lock because another thread may have finished injecting after the
        // outer check.
        if (!injected) {
          ((NotificationDeleteReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context)).inject((NotificationDeleteReceiver) UnsafeCasts.unsafeCast(this));
          // Set only after inject returns; if that call throws, the flag stays false and the next
          // broadcast tries again.
          injected = true;
        }
      }
    }
  }

  @Override
  @CallSuper
  public void onReceive(Context context , Intent intent) {
    // Subclasses must call this through super before using injected fields, because the fields are
    // filled here.
    inject(context);
  }
}

/*
 * Abstract receiver base that injects the concrete PhoneBroadcastReceiver from the generated
 * component on its first onReceive. A volatile flag plus a lock stops concurrent broadcasts from
 * injecting twice.
 */
package com.dormezo.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.PhoneReceiverInjector;

public abstract class Hilt_PhoneBroadcastReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;
  public final Object injectLock = new Object();

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectLock) {
        if (!injected) {
          ((PhoneReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectPhoneBroadcastReceiver((PhoneBroadcastReceiver) UnsafeCasts.unsafeCast(this));
          // Written last, so a failed injection leaves it false and lets a later broadcast retry.
          injected = true;
        }
      }
    }
  }

  /**
   * An override that skips super leaves the receiver uninjected.
   */
  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}

/*
 * Injects the pinned-shortcut receiver on its first broadcast: onReceive calls inject, which gets
 * the context's generated component, casts it to the receiver's injector and has it fill the
 * subclass's fields. The volatile flag and the lock make this run once even when broadcasts arrive
 * on several threads.
 */
package com.dormezo.activities.main_activity.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShortcutPinnedReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectedLock = new Object();

  /**
   * Injects the member dependencies once; later calls do nothing.
   *
   * @param context The Android context used to inject the class.
   */
  public void inject(final Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ShortcutPinnedReceiver_GeneratedInjector injector =  ((ShortcutPinnedReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context));
          injector.injectShortcutPinnedReceiver((ShortcutPinnedReceiver) UnsafeCasts.unsafeCast(this));
          // The flag is set only after injection returns, so if injection throws, the flag stays
          // false and the next broadcast tries again.
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}

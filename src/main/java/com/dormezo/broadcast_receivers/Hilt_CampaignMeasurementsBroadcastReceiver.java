/*
 * Abstract receiver base that injects the concrete CampaignMeasurementsBroadcastReceiver's
 * dependencies from the component tied to the context, the first time a broadcast arrives. A
 * volatile flag checked outside and inside a lock makes injection run at most once per instance,
 * even under concurrent calls.
 */
package com.dormezo.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CampaignMeasurementsReceiverInjector;

public abstract class Hilt_CampaignMeasurementsBroadcastReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;
  public final Object injectLock = new Object();

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectLock) {
        if (!injected) {
          ((CampaignMeasurementsReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectCampaignMeasurementsBroadcastReceiver(
                  (CampaignMeasurementsBroadcastReceiver) UnsafeCasts.unsafeCast(this));
          // Set only after injection returns. If injection throws, the flag stays false and the
          // next call tries again.
          injected = true;
        }
      }
    }
  }

  /**
   * Subclasses must call super.onReceive before touching injected fields, or those fields are
   * still unset.
   */
  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}

/*
 * Wraps a Provider of Analytics so that Dagger can build a VoipEventTracker on demand. get
 * resolves the Analytics value at call time and hands it to newInstance, which runs the
 * constructor. Each get call yields a new tracker.
 */
package com.dormezo.caller_id.notifications.voip;

import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoipEventTracker_Factory implements Factory<VoipEventTracker> {
  private final Provider<Analytics> analyticsProvider;

  private VoipEventTracker_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override 
  public VoipEventTracker get() {
    return newInstance(analyticsProvider.get());
  }

  public static VoipEventTracker_Factory create(Provider<Analytics> analyticsProvider) {
    return new VoipEventTracker_Factory(analyticsProvider);
  }

  public static VoipEventTracker newInstance(Analytics analytics) {
    return new VoipEventTracker(analytics);
  }
}

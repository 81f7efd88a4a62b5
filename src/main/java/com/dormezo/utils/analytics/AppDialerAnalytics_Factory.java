/*
 * Builds AppDialerAnalytics objects for Dagger. Each get() resolves the Analytics provider again
 * and passes the result to newInstance, so every call yields a new object. create() only stores
 * the provider and resolves nothing.
 */
package com.dormezo.utils.analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDialerAnalytics_Factory implements Factory<AppDialerAnalytics> {
  private final Provider<Analytics> analyticsProvider;

  private AppDialerAnalytics_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AppDialerAnalytics get() {
    return newInstance(analyticsProvider.get());
  }

  public static AppDialerAnalytics_Factory create(Provider<Analytics> analyticsProvider) {
    return new AppDialerAnalytics_Factory(analyticsProvider);
  }

  public static AppDialerAnalytics newInstance(Analytics analytics) {
    return new AppDialerAnalytics(analytics);
  }
}

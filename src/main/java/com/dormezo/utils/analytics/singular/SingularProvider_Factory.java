/*
 * Builds SingularProvider for Dagger, handing it the SingularAnalytics provider itself rather than
 * a resolved instance.
 */
package com.dormezo.utils.analytics.singular;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingularProvider_Factory implements Factory<SingularProvider> {
  private final Provider<SingularAnalytics> singularAnalyticsProvider;

  private SingularProvider_Factory(Provider<SingularAnalytics> singularAnalyticsProvider) {
    this.singularAnalyticsProvider = singularAnalyticsProvider;
  }

  @Override
  public SingularProvider get() {
    // get() is never called on the provider here, so creating a SingularProvider does not create a
    // SingularAnalytics. SingularProvider decides when to resolve it.
    return newInstance(singularAnalyticsProvider);
  }

  public static SingularProvider_Factory create(
      Provider<SingularAnalytics> singularAnalyticsProvider) {
    return new SingularProvider_Factory(singularAnalyticsProvider);
  }

  public static SingularProvider newInstance(Provider<SingularAnalytics> singularAnalytics) {
    return new SingularProvider(singularAnalytics);
  }
}

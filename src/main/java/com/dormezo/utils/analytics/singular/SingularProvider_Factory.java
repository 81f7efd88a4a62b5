package com.dormezo.utils.analytics.singular;

import javax.inject.Provider;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Builds SingularProvider. Unlike the other factories here, it hands over the provider itself
 * rather than a resolved SingularAnalytics.
 */
public final class SingularProvider_Factory implements ProviderFactory2<SingularProvider> {
  private final BindingProvider<SingularAnalytics> singularAnalyticsProvider;

  private SingularProvider_Factory(BindingProvider<SingularAnalytics> singularAnalyticsProvider) {
    this.singularAnalyticsProvider = singularAnalyticsProvider;
  }

  @Override
  public SingularProvider get() {
    // A BindingProvider is passed where a javax.inject.Provider is expected, so the two types must
    // stay compatible.
    return newInstance(singularAnalyticsProvider);
  }

  public static SingularProvider_Factory create(
      BindingProvider<SingularAnalytics> singularAnalyticsProvider) {
    return new SingularProvider_Factory(singularAnalyticsProvider);
  }

  public static SingularProvider newInstance(Provider<SingularAnalytics> singularAnalytics) {
    return new SingularProvider(singularAnalytics);
  }
}

package com.dormezo.utils.analytics;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Builds AppDialerAnalytics from an Analytics provider. Each get() resolves the provider again and
 * returns a new instance.
 */
public final class AppDialerAnalytics_Factory implements ProviderFactory2<AppDialerAnalytics> {
  private final BindingProvider<Analytics> analyticsProvider;

  private AppDialerAnalytics_Factory(BindingProvider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AppDialerAnalytics get() {
    return newInstance(analyticsProvider.get());
  }

  public static AppDialerAnalytics_Factory create(BindingProvider<Analytics> analyticsProvider) {
    return new AppDialerAnalytics_Factory(analyticsProvider);
  }

  public static AppDialerAnalytics newInstance(Analytics analytics) {
    return new AppDialerAnalytics(analytics);
  }
}

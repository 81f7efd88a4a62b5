/*
 * Supplies InstallReferrerHelper objects to Dagger. Each get() builds a new helper from the
 * current Context and a Lazy wrapper around the Analytics provider. create() stores both providers
 * without resolving either. newInstance is the one place that calls the constructor, so get() and
 * direct callers end up with the same wiring.
 */
package com.dormezo.utils.analytics;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallReferrerHelper_Factory implements Factory<InstallReferrerHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  private InstallReferrerHelper_Factory(
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public InstallReferrerHelper get() {
    // Unlike the context, Analytics is not resolved here. It is passed on as a Lazy over its
    // provider.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(analyticsProvider));
  }

  public static InstallReferrerHelper_Factory create(
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    return new InstallReferrerHelper_Factory(contextProvider, analyticsProvider);
  }

  /**
   * DoubleCheck.lazy memoizes its result, so a given helper calls the wrapped Analytics provider
   * at most once, on its first Lazy.get().
   */
  public static InstallReferrerHelper newInstance(Context context, Lazy<Analytics> analytics) {
    return new InstallReferrerHelper(context, analytics);
  }
}

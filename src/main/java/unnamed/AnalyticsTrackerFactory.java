/*
 * Dagger factory that builds an AnalyticsTracker from an Application, an Analytics and a
 * BillingManager. Each get() call pulls a fresh value from each of the three providers and passes
 * them, in that order, to newInstance. newInstance is the plain constructor path for callers that
 * already hold the dependencies. create only wraps the providers; nothing is resolved until get()
 * runs.
 */
package unnamed;

import android.app.Application;

import com.dormezo.utils.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  /**
   * Providers are held rather than their values, so dependency lookup is deferred until get() and
   * repeated on every call.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<BillingManager> billingManagerProvider;

  public AnalyticsTrackerFactory(
      Provider<Application> applicationProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BillingManager> billingManagerProvider) {

    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // No caching happens here, so every call yields a new AnalyticsTracker. Any scoping must come
    // from whatever wraps this factory.
    return newInstance(
        applicationProvider.get(),
        analyticsProvider.get(),
        billingManagerProvider.get());
  }

  public static AnalyticsTrackerFactory create(
      Provider<Application> applicationProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BillingManager> billingManagerProvider) {
    return new AnalyticsTrackerFactory(applicationProvider, analyticsProvider, billingManagerProvider);
  }

  /**
   * Static so generated code or tests can construct the tracker without building a factory or
   * providers.
   */
  public static AnalyticsTracker newInstance(
      Application application, Analytics analytics, BillingManager billingManager) {
    return new AnalyticsTracker(
        application,
        analytics,
        billingManager);
  }
}

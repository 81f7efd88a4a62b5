package unnamed;

import android.app.Application;

import com.dormezo.utils.analytics.Analytics;

public final class AnalyticsTrackerFactory implements ProviderFactory2<AnalyticsTracker> {
  public final BindingProvider<Application> applicationProvider;

  public final BindingProvider<Analytics> analyticsProvider;

  public final BindingProvider<BillingManager> billingManagerProvider;

  public AnalyticsTrackerFactory(
      BindingProvider<Application> applicationProvider,
      BindingProvider<Analytics> analyticsProvider,
      BindingProvider<BillingManager> billingManagerProvider) {

    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return newInstance(
        applicationProvider.get(),
        analyticsProvider.get(),
        billingManagerProvider.get());
  }

  public static AnalyticsTrackerFactory create(
      BindingProvider<Application> applicationProvider,
      BindingProvider<Analytics> analyticsProvider,
      BindingProvider<BillingManager> billingManagerProvider) {
    return new AnalyticsTrackerFactory(applicationProvider, analyticsProvider, billingManagerProvider);
  }

  public static AnalyticsTracker newInstance(
      Application application, Analytics analytics, BillingManager billingManager) {
    return new AnalyticsTracker(
        application,
        analytics,
        billingManager);
  }
}

package unnamed;

import android.app.Application;

import com.dormezo.utils.analytics.Analytics;

public final class AnalyticsTrackerFactory implements ProviderFactory2<AnalyticsTracker> {
  public final BindingProvider<Application> applicationProvider;

  public final BindingProvider<Analytics> analyticsProvider;

  public final BindingProvider<BillingManager> settingsProvider;

  public AnalyticsTrackerFactory(
      BindingProvider<Application> applicationProvider,
      BindingProvider<Analytics> analyticsProvider,
      BindingProvider<BillingManager> settingsProvider) {

    this.applicationProvider = applicationProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return newInstance(
        applicationProvider.get(),
        analyticsProvider.get(),
        settingsProvider.get());
  }

  public static AnalyticsTrackerFactory create(
      BindingProvider<Application> applicationProvider,
      BindingProvider<Analytics> analyticsProvider,
      BindingProvider<BillingManager> settingsProvider) {
    return new AnalyticsTrackerFactory(applicationProvider, analyticsProvider, settingsProvider);
  }

  public static AnalyticsTracker newInstance(
      Application application, Analytics analytics, BillingManager settings) {
    return new AnalyticsTracker(
        application,
        analytics,
        settings);
  }
}

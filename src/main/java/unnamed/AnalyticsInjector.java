package unnamed;

import com.dormezo.utils.analytics.Analytics;

public final class AnalyticsInjector implements InstanceInjector<VerificationFragment> {
  /**
   * Assigns the analytics field directly, overwriting any existing value.
   */
  public static void injectAnalytics(VerificationFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

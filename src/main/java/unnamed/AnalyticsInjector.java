/*
 * Dagger members injector that sets the analytics field of a VerificationFragment; injectMembers
 * takes a fresh value from the provider on each call, while the static injectAnalytics assigns a
 * given instance directly.
 */
package unnamed;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsInjector implements MembersInjector<VerificationFragment> {
  private final Provider<Analytics> analyticsProvider;

  public AnalyticsInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(VerificationFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(VerificationFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

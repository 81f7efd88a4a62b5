/*
 * Dagger members injector for MissedCallAssistantDialog. injectMembers asks the provider for an
 * Analytics value on each call and passes it to injectAnalytics, which assigns the dialog's
 * analytics field.
 */
package unnamed;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsMembersInjector implements MembersInjector<MissedCallAssistantDialog> {
  private final Provider<Analytics> analyticsProvider;

  public AnalyticsMembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MissedCallAssistantDialog instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(MissedCallAssistantDialog missedCallAssistantDialog,
      Analytics analytics) {
    missedCallAssistantDialog.analytics = analytics;
  }
}

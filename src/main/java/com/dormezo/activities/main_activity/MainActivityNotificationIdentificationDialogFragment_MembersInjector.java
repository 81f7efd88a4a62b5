/*
 * Assigns the analytics field of MainActivityNotificationIdentificationDialogFragment from a
 * Provider. create() builds the injector, and injectMembers() pulls one value from the provider
 * and passes it to the static injectAnalytics, which callers can also use on their own to set the
 * field directly.
 */
package com.dormezo.activities.main_activity;

import dagger.MembersInjector;

import com.dormezo.utils.analytics.Analytics;

import javax.inject.Provider;

public final class MainActivityNotificationIdentificationDialogFragment_MembersInjector implements MembersInjector<MainActivityNotificationIdentificationDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  private MainActivityNotificationIdentificationDialogFragment_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MainActivityNotificationIdentificationDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new MainActivityNotificationIdentificationDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MainActivityNotificationIdentificationDialogFragment instance) {
    // Calls get() on every injection, so scoping in the provider decides whether instances share
    // one Analytics.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(
      MainActivityNotificationIdentificationDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

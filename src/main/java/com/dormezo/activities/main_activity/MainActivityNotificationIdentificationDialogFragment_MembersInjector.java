package com.dormezo.activities.main_activity;

import ad.a_2;

import com.dormezo.utils.analytics.Analytics;

import nd.g;

/**
 * Sets the analytics field. The provider is asked again on every injectMembers call, never cached
 * here.
 */
public final class MainActivityNotificationIdentificationDialogFragment_MembersInjector implements a_2<MainActivityNotificationIdentificationDialogFragment> {
  private final g<Analytics> analyticsProvider;

  private MainActivityNotificationIdentificationDialogFragment_MembersInjector(
      g<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static a_2<MainActivityNotificationIdentificationDialogFragment> create(
      g<Analytics> analyticsProvider) {
    return new MainActivityNotificationIdentificationDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MainActivityNotificationIdentificationDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The field is written directly, so it must stay non-private and visible from this package.
   */
  public static void injectAnalytics(
      MainActivityNotificationIdentificationDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

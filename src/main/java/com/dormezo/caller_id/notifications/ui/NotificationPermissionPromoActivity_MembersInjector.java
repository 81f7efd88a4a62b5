package com.dormezo.caller_id.notifications.ui;

import ad.a_2;

import com.dormezo.utils.analytics.Analytics;

import nd.g;

/**
 * Sets the analytics field. The provider is queried on each injectMembers call.
 */
public final class NotificationPermissionPromoActivity_MembersInjector implements a_2<NotificationPermissionPromoActivity> {
  private final g<Analytics> analyticsProvider;

  private NotificationPermissionPromoActivity_MembersInjector(
      g<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static a_2<NotificationPermissionPromoActivity> create(
      g<Analytics> analyticsProvider) {
    return new NotificationPermissionPromoActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(NotificationPermissionPromoActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private and visible from this package.
   */
  public static void injectAnalytics(NotificationPermissionPromoActivity instance,
      Analytics analytics) {
    instance.analytics = analytics;
  }
}

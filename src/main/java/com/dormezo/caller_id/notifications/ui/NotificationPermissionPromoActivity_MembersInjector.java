/*
 * Sets the analytics field of NotificationPermissionPromoActivity from a Provider. create() builds
 * the injector, injectMembers() fetches a value, and the static injectAnalytics performs the
 * assignment, which callers can also invoke directly.
 */
package com.dormezo.caller_id.notifications.ui;

import dagger.MembersInjector;

import com.dormezo.utils.analytics.Analytics;

import javax.inject.Provider;

public final class NotificationPermissionPromoActivity_MembersInjector implements MembersInjector<NotificationPermissionPromoActivity> {
  private final Provider<Analytics> analyticsProvider;

  private NotificationPermissionPromoActivity_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<NotificationPermissionPromoActivity> create(
      Provider<Analytics> analyticsProvider) {
    return new NotificationPermissionPromoActivity_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(NotificationPermissionPromoActivity instance) {
    // A fresh get() per injection leaves sharing of the Analytics instance to the provider's
    // scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(NotificationPermissionPromoActivity instance,
      Analytics analytics) {
    instance.analytics = analytics;
  }
}

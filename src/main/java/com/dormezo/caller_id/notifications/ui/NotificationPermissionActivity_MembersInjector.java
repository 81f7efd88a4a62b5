/*
 * Fills the notificationPermissionWatcher and analytics fields of NotificationPermissionActivity.
 * create() keeps one provider for each field. injectMembers resolves the watcher first, then
 * analytics, and writes each through a static setter. The setters assign the fields directly, so
 * those fields must be reachable from this package.
 */
package com.dormezo.caller_id.notifications.ui;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.NotificationPermissionWatcher;

public final class NotificationPermissionActivity_MembersInjector implements MembersInjector<NotificationPermissionActivity> {
  private final Provider<NotificationPermissionWatcher> notificationPermissionWatcherProvider;

  private final Provider<Analytics> analyticsProvider;

  private NotificationPermissionActivity_MembersInjector(
      Provider<NotificationPermissionWatcher> notificationPermissionWatcherProvider,
      Provider<Analytics> analyticsProvider) {
    this.notificationPermissionWatcherProvider = notificationPermissionWatcherProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<NotificationPermissionActivity> create(
      Provider<NotificationPermissionWatcher> notificationPermissionWatcherProvider,
      Provider<Analytics> analyticsProvider) {
    return new NotificationPermissionActivity_MembersInjector(notificationPermissionWatcherProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(NotificationPermissionActivity instance) {
    // Both providers are asked again on each call, so injecting the same activity twice overwrites
    // the fields with whatever the providers return then.
    injectNotificationPermissionWatcher(instance, notificationPermissionWatcherProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null watcher is stored as given.
   */
  public static void injectNotificationPermissionWatcher(NotificationPermissionActivity instance,
      NotificationPermissionWatcher notificationPermissionWatcher) {
    instance.notificationPermissionWatcher = notificationPermissionWatcher;
  }

  /**
   * Like the watcher setter, this overwrites any value already held in the field.
   */
  public static void injectAnalytics(NotificationPermissionActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}

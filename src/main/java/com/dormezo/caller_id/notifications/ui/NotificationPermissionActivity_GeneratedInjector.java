/*
 * The component must implement this so that the base activity's inject() can fill
 * NotificationPermissionActivity.
 */
package com.dormezo.caller_id.notifications.ui;

public interface NotificationPermissionActivity_GeneratedInjector {
  void injectNotificationPermissionActivity(NotificationPermissionActivity notificationPermissionActivity);
}

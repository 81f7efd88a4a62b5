/*
 * Declares the method through which the activity's component injects its fields.
 */
package com.dormezo.caller_id.notifications.ui;

public interface NotificationPermissionPromoActivity_GeneratedInjector {
  void injectNotificationPermissionPromoActivity(NotificationPermissionPromoActivity notificationPermissionPromoActivity);
}

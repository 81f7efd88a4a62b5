/*
 * Declares the one call that fills a NotificationListenerPermissionDialogFragment. The base
 * fragment's inject() casts its component to this type to reach that call.
 */
package com.dormezo.caller_id.notifications.ui;

public interface NotificationListenerPermissionDialogFragment_GeneratedInjector {
  void injectNotificationListenerPermissionDialogFragment(NotificationListenerPermissionDialogFragment notificationListenerPermissionDialogFragment);
}

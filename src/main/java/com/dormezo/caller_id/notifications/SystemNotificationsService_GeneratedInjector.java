/*
 * The component is cast to this so inject can populate the service.
 */
package com.dormezo.caller_id.notifications;

public interface SystemNotificationsService_GeneratedInjector {
   void injectSystemNotificationsService(SystemNotificationsService systemNotificationsService);
}

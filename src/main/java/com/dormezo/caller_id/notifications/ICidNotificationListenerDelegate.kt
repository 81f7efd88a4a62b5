package com.dormezo.caller_id.notifications

/**
 * The caller-ID part of SystemNotificationsService: calls found in other apps' notifications.
 */
interface ICidNotificationListenerDelegate : INotificationListenerDelegate

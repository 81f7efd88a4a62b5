package com.dormezo.caller_id.sms.fraud_notification

import com.dormezo.caller_id.notifications.INotificationListenerDelegate

/**
 * The fraud-SMS part of SystemNotificationsService: warnings on SMS notifications.
 */
interface IFraudSmsNotificationListenerDelegate : INotificationListenerDelegate

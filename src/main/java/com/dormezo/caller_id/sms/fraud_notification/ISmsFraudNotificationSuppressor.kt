package com.dormezo.caller_id.sms.fraud_notification

/**
 * Suppresses the fraud notification for content received from a sender.
 */
interface ISmsFraudNotificationSuppressor {
    /**
     * Suppresses the content fraud notification identified by [notificationKey] for [phoneNumber].
     */
    suspend fun suppressContentFraudNotification(notificationKey: String?, phoneNumber: String)
}

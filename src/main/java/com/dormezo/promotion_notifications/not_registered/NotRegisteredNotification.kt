/*
 * A promo notification aimed at users who have not registered. Its trigger time is recomputed from
 * the clock on each call rather than stored. NotRegisteredNotificationHandler decides at show time
 * whether it still applies.
 */
package com.dormezo.promotion_notifications.not_registered

import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R

import java.util.concurrent.TimeUnit

/**
 * Promo notification shown a day after install to users who have not registered yet
 */
class NotRegisteredNotification : PromoNotification() {
    override fun getDateToTriggerInMilliseconds(): Long {
        // Each call returns one day after the moment of that call, so two reads taken apart give
        // different values.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
    }

    override fun getDeltaExecutionWindowInSeconds(): Long {
        // Twenty-three hours is 82,800 seconds.
        return TimeUnit.HOURS.toSeconds(23)
    }

    override fun getPromoHandler(): PromoHandler<*> {
        // A new handler instance is returned on every call, unlike the full report promo, which
        // returns a single object.
        return NotRegisteredNotificationHandler()
    }

    override fun getTaskType(): PromoNotificationTaskType {
        return PromoNotificationTaskType.NOT_REGISTERED_PROMO_NOTIFICATION
    }

    /**
     * Returns false, since this notification targets users who are not registered.
     */
    override fun isRequiredToBeRegistered(): Boolean {
        return false
    }

    override fun getNotificationId(): Int = NotificationType.NOT_REGISTERED.id

    override fun getNotificationTitle(): String = App.INSTANCE.resources.getString(R.string.not_registered_after_install_notification_title)

    override fun getNotificationBody(): String = App.INSTANCE.resources.getString(R.string.not_registered_after_install_notification_body)

    override fun getNotificationIconResId(): Int = R.drawable.ic_stat_notification_sync_icon

    override fun getNotificationChannelStringResId(): Int = R.string.channel_id__general

    companion object {
        private const val serialVersionUID = -504686055368648109L
    }
}

/*
 * Describes the promo notification for notification listener permission: its ID, task type, icon,
 * channel, localized text and scheduling. It returns a fresh
 * NotificationListenerPermissionPromoHandler, which decides whether to show the promo and builds
 * its tap intent. The trigger time comes from the package's install and update times, so the promo
 * appears a fixed delay after the app was last installed or updated.
 */
package com.dormezo.promotion_notifications.notification_listener_permission

import android.content.Context
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import java.util.concurrent.TimeUnit

class NotificationListenerPermissionPromoNotification : PromoNotification() {

    override fun getNotificationId(): Int = com.dormezo.general.enums.NotificationType.NOTIFICATION_LISTENER_PERMISSION.id

    override fun getTaskType(): PromoNotificationTaskType = PromoNotificationTaskType.NOTIFICATION_LISTENER_PERMISSION_PROMO_NOTIFICATION

    override fun isRequiredToBeRegistered(): Boolean = true

    /**
     * A new handler instance is created on each call.
     */
    override fun getPromoHandler(): PromoHandler<*> = NotificationListenerPermissionPromoHandler()

    override fun getNotificationIconResId(): Int = R.drawable.ic_stat_notification_sync_icon

    override fun getNotificationChannelStringResId(): Int = R.string.channel_id__general

    override fun getNotificationTitle(): String = App.getInstance().resources.getString(R.string.notification_listener_permission_notification_title)

    override fun getNotificationBody(): String = App.getInstance().resources.getString(R.string.notification_listener_permission_notification_body)

    override fun getDateToTriggerInMilliseconds(): Long {
            val context: Context = App.getInstance().applicationContext
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The later of the install and update times plus five days; for example, installed at
            // T and updated at T plus two days gives a trigger time of T plus seven days.
            return maxOf(pInfo.firstInstallTime, pInfo.lastUpdateTime) + TimeUnit.DAYS.toMillis(5)
        }

    /**
     * Twenty-three hours, which is 82,800 seconds.
     */
    override fun getDeltaExecutionWindowInSeconds(): Long = TimeUnit.HOURS.toSeconds(23)

    companion object {
        private const val serialVersionUID: Long = 1
    }
}

/*
 * Turns a stored promo into a posted system notification, while subclasses decide whether it is
 * shown and where a tap leads. handle first removes the promo from PromoNotificationsManager. It
 * then checks that the promo's channel is enabled and that the subclass agrees. If both pass, it
 * builds the notification with icon, title, body and a one-shot tap intent, lets the subclass
 * adjust the builder, and posts it under the promo's notificationId. Subclasses must supply the
 * show check and the tap intent, and may override the builder hook.
 */
package com.dormezo.promotion_notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat

import unnamed.NotificationChannelSetup
import unnamed.areChannelNotificationsEnabled

@StabilityInferred(parameters = 0)
abstract class PromoHandler<T : PromoNotification> {
    @WorkerThread
    open fun handle(context: Context, promoNotification: T): Boolean {
        // The delete comes before any check, so a promo that is filtered out or whose channel is
        // off is still removed and will not come back; handle then returns false.
        PromoNotificationsManager.INSTANCE.delete(promoNotification)
        val channelId = context.getString(promoNotification.notificationChannelStringResId)
        val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
        if (notificationManager.areChannelNotificationsEnabled(channelId) && isNeededToShowNotification(promoNotification)) {
            val notificationBuilder = NotificationChannelSetup.createBuilder(context, channelId)
            notificationBuilder.setSmallIcon(promoNotification.notificationIconResId)
            val title = promoNotification.notificationTitle
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setAutoCancel(true)
            val desc = promoNotification.notificationBody
            notificationBuilder.setContentText(desc)
            val notifyIntent = prepareNotificationIntent(context, promoNotification)
            // The request code is the notificationId, so each promo type gets its own
            // PendingIntent; FLAG_ONE_SHOT lets it fire once and FLAG_IMMUTABLE keeps the receiver
            // from changing it.
            val notifyPendingIntent =
                PendingIntent.getActivity(
                    context,
                    promoNotification.notificationId,
                    notifyIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            notificationBuilder.setContentIntent(notifyPendingIntent)
            // This runs after the content intent is set and before build, so any style a subclass
            // adds ends up in the posted notification.
            prepareNotificationBuilderBeforeShowingIt(notificationBuilder, title, desc)
            val notification = notificationBuilder.build()
            // Posting again with the same id replaces an earlier notification of the same promo
            // type.
            notificationManager.notify(promoNotification.notificationId, notification)
            return true
        }
        return false
    }

    /**
     * The default does nothing; subclasses override it to style the notification or add side
     * effects.
     */
    @WorkerThread
    open fun prepareNotificationBuilderBeforeShowingIt(builder: NotificationCompat.Builder, contentTitle: String, contentText: String) = Unit

    @WorkerThread
    abstract fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean

    @WorkerThread
    abstract fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent
}

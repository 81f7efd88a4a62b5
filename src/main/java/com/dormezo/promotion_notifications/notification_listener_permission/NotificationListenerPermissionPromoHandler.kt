/*
 * Shows a promo notification asking the user to grant notification listener access, and builds
 * what happens when it is tapped. The handler is parameterised by the promo notification type and
 * overrides two worker-thread hooks. One hook decides whether the promo is still needed. The other
 * records that the promo was shown in analytics and returns the intent that opens the permission
 * promo screen.
 */
package com.dormezo.promotion_notifications.notification_listener_permission

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.notifications.ui.NotificationPermissionPromoActivity
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.EventToProvider
import unnamed.EntryPointAccess
import unnamed.PermissionManager

class NotificationListenerPermissionPromoHandler : PromoHandler<NotificationListenerPermissionPromoNotification>() {

    @WorkerThread
    override fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean {
        // the application instance is read reflectively; any failure means no context
        val context = try {
            (App::class.java.getDeclaredField("INSTANCE").get(null) as Application).applicationContext
        } catch (e: Exception) {
            null
        }
        // The promo is needed only when a context was obtained and access is not yet granted; a
        // failed lookup returns false, so nothing is shown.
        return if (context != null) {
            !PermissionManager.isNotificationAccessGranted(context)
        } else false
    }

    @WorkerThread
    override fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent {
        // Analytics is tracked on every call, so each prepared intent counts as one shown event.
        EntryPointAccess.get(context.applicationContext).analytics
                .track(EventToProvider.notification_listener_promo_shown, mapOf("notification_type" to "notification_listener"))
        val resultIntent = Intent(context, NotificationPermissionPromoActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK lets the activity be started from the application context,
            // which is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return resultIntent
    }
}

/*
 * Lets the not-registered promo show only while PrefsStore reports the user as unregistered. A tap
 * opens SplashActivity with an extra that marks the launch as coming from the notification.
 */
package com.dormezo.promotion_notifications.not_registered

import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread

import com.dormezo.activities.SplashActivity
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification

import unnamed.PrefsStore

class NotRegisteredNotificationHandler : PromoHandler<NotRegisteredNotification>() {
    @WorkerThread
    override fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean {
        return !PrefsStore.isRegistered
    }

    @WorkerThread
    override fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            putExtra("extra_opened_from_notification", true)
            // The context passed in may not be an Activity, and starting an activity from such a
            // context needs FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

/*
 * Posts a notification saying spam protection is disabled, but only on Android P or later and only
 * while PowerStateHelper reports a standby restriction. It sets
 * PhoneBroadcastReceiver.StateHolder.enabled, builds the notification on the caller-id channel,
 * makes it open SplashActivity when tapped, and posts it only if the app's notifications are
 * enabled.
 */
package com.dormezo.broadcast_receivers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dormezo.activities.SplashActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import unnamed.NotificationChannelSetup
import unnamed.PowerStateHelper

object NotificationHelper {
    fun showSpamProtectionNotification(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PowerStateHelper.isRestrictedByStandby()) {

            PhoneBroadcastReceiver.StateHolder.enabled = true

            // This id is both the PendingIntent request code and the notification id, so a repeat
            // call replaces the earlier notification rather than adding another.
            val notificationId = NotificationType.POWER_MANAGEMENT_RESTRICTIONS.id

            val defaultIntent = Intent(context, SplashActivity::class.java)
            val contentPendingIntent = PendingIntent.getActivity(context, notificationId, defaultIntent, PendingIntent.FLAG_IMMUTABLE)
            val notificationBuilder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__caller_id)
                    .setSmallIcon(R.drawable.ic_b_notification_block)
                    .setContentTitle(context.getString(R.string.notification__spam_protection_disabled_title))
                    .setContentText(context.getString(R.string.notification__spam_protection_disabled_text, context.getString(R.string.app_name)))
                    .setAutoCancel(true)
                    .setContentIntent(contentPendingIntent)

            val notificationManagerCompat = NotificationChannelSetup.notificationManagerFor(context)
            // If notifications are off, nothing is posted, but the enabled flag set above stays
            // true.
            if (notificationManagerCompat.areNotificationsEnabled())
                notificationManagerCompat.notify(notificationId, notificationBuilder.build())
        }
    }
}

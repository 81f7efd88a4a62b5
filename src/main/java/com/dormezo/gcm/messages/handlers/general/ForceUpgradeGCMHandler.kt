package com.dormezo.gcm.messages.handlers.general

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil

import unnamed.NotificationChannelSetup
import unnamed.PrefsStore
import unnamed.areChannelNotificationsEnabled

/**
 * Offers a store link only when the installed version is older than the pushed version_code.
 */
class ForceUpgradeGCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {

    private val gson = Gson()
    private var forceUpgradeData: ForceUpgradeData? = null

    class ForceUpgradeData {
        @SerializedName("title")
        var title: String? = null
        @SerializedName("message")
        var subTitle: String? = null
        /**
         * Stays 0 when absent, so every installed version is >= it and nothing is shown.
         */
        @SerializedName("version_code")
        var versionCode: Int = 0
    }

    /**
     * execute the handler. Called in the background. Here we gather or update all needed data. No operation should happen from outside of this function.
     */
    @WorkerThread
    override fun execute() {
        // Gson returns null for an empty payload, making the !! below throw; malformed JSON throws
        // here. FCMService logs both.
        forceUpgradeData = gson.fromJson(data, ForceUpgradeData::class.java)
        // Example: installed 120 with pushed 125 keeps the notification; installed 125 or 130
        // disables it.
        val currentApplicationVersionCode = PrefsStore.versionCode
        //disable notification if we should not be updated...
        if (currentApplicationVersionCode >= forceUpgradeData!!.versionCode) {
            disableNotification()
        }
    }

    /**
     * show notification to user. this will be called only if [GCMMessageHandler.shouldShowNotification] returned true
     */
    @WorkerThread
    override fun showNotification() {
        // Covers showNotification running without a successful execute().
        if (forceUpgradeData == null) return

        val channelId = context.getString(R.string.channel_id__general)
        val notificationManagerCompat = NotificationChannelSetup.notificationManagerFor(context)
        //if the user disabled notifications for our app, then we don't want to bother him...
        if (!notificationManagerCompat.areChannelNotificationsEnabled(channelId))
            return

        val mBuilder = NotificationChannelSetup.createBuilder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(forceUpgradeData!!.title)
                .setContentText(forceUpgradeData!!.subTitle)
                .setTicker(forceUpgradeData!!.title)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)//use defaults in case settings are not configured as we want (sound etc...)


        val resultIntent = ThirdPartyIntentsUtil.prepareIntentToOpenGooglePlay()
        // Assignment replaces any flags the prepared intent carried; a new task is needed when
        // starting from a notification.
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val notificationStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
        notificationStyle.setBigContentTitle(forceUpgradeData!!.title)
        notificationStyle.bigText(forceUpgradeData!!.subTitle)
        mBuilder.setStyle(notificationStyle)

        val notificationType = NotificationType.FORCE_UPGRADE
        // Request code is the notification id; FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later.
        mBuilder.setContentIntent(PendingIntent.getActivity(context,
                notificationType.id,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        // Ongoing keeps it from being swiped away, while auto-cancel still removes it once tapped.
        mBuilder.setAutoCancel(true).setOngoing(true)
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        val mNotification = mBuilder.build()
        // Fixed id per type, so a newer force-upgrade push replaces the shown one rather than
        // stacking.
        notificationManagerCompat.notify(notificationType.id, mNotification)
    }
}

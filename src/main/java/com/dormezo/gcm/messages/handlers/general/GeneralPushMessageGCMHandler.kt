/*
 * Handles general broadcast pushes by parsing the JSON payload into PushLinkData. It suppresses
 * the notification when the installed app version or the device's OS level falls outside the
 * payload's limits. Otherwise it posts a high-priority notification that opens DeepLinkActivity.
 * execute must run before showNotification because it fills pushLink, which showNotification
 * reads; with no parsed payload, showNotification posts nothing. The companion helpers only build
 * debug log text.
 */
package com.dormezo.gcm.messages.handlers.general

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.deeplink.DeepLinkActivity
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R

import unnamed.LogCategory
import unnamed.NotificationChannelSetup
import unnamed.PrefsStore
import unnamed.areChannelNotificationsEnabled
import unnamed.logMessage

class GeneralPushMessageGCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {

    private val gson = Gson()

    private var pushLink: PushLinkData? = null

    /**
     * Gson fills this class through the parameterless constructor Kotlin generates when every
     * parameter has a default, so fields absent from the JSON keep these defaults; a payload
     * without max_version therefore sets no upper bound on the app version.
     */
    data class PushLinkData(
        @SerializedName("min_version") val minVersionCode: Int = 0,
        @SerializedName("max_version") val maxVersionCode: Int = Int.MAX_VALUE,
        @SerializedName("min_os_version") val minOsVersion: Int = 0,
        @SerializedName("title") val title: String? = null,
        @SerializedName("message") val subTitle: String? = null,
        @SerializedName("destination") val destination: PushLink? = null,
    )

    /**
     * execute the handler. Called in the background. Here we gather or update all needed data. No operation should happen from outside of this function.
     */
    @WorkerThread
    override fun execute() {
        logMessage(LogCategory.DEBUG, { describeData(this) })
        pushLink = gson.fromJson(data, PushLinkData::class.java)
        /**
         * Gson returns null for empty JSON input, which leaves nothing to filter or show.
         */
        if (pushLink == null) return

        logMessage(LogCategory.DEBUG, { describePushLink(this) })
        val currentApplicationVersionCode = PrefsStore.versionCode

        /**
         * The allowed window is inclusive at both ends: with min_version 100 and max_version 200,
         * version codes 100 through 200 pass, while 99 or 201 disable the notification;
         * min_os_version 26 on an API 24 device also disables it.
         */
        fun shouldDisableNotification(): Boolean {
            if (currentApplicationVersionCode < pushLink!!.minVersionCode) return true
            if (currentApplicationVersionCode > pushLink!!.maxVersionCode) return true
            if (Build.VERSION.SDK_INT < pushLink!!.minOsVersion) return true
            return false
        }

        if (shouldDisableNotification()) {
            // These log lines only record the values involved; they do not affect the decision.
            logMessage(LogCategory.DEBUG, { "disableNotification" })
            logMessage(LogCategory.DEBUG, { describeVersionCodeOnRejection() })
            logMessage(LogCategory.DEBUG, { describeMinVersionCode(pushLink!!) })
            logMessage(LogCategory.DEBUG, { describeMaxVersionCode(pushLink!!) })
            logMessage(LogCategory.DEBUG, { describeVersionCodeForDisable() })
            logMessage(LogCategory.DEBUG, { describeVersionCodeOnMismatch() })

            disableNotification()
        }
    }

    /**
     * show notification to user. this will be called only if [GCMMessageHandler.shouldShowNotification] returned true
     */
    @WorkerThread
    override fun showNotification() {
        logMessage(LogCategory.DEBUG, { describeShowNotification(this) })
        if (pushLink == null) return

        val channelId = context.getString(R.string.channel_id__general)
        val notificationManagerCompat = NotificationChannelSetup.notificationManagerFor(context)
        //if the user disabled notifications for our app, then we don't want to bother him...
        if (!notificationManagerCompat.areChannelNotificationsEnabled(channelId))
            return

        val mBuilder = NotificationChannelSetup.createBuilder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(pushLink!!.title)
                .setContentText(pushLink!!.subTitle)
                .setTicker(pushLink!!.title)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)//use defaults in case settings are not configured as we want (sound etc...)


        val resultIntent = Intent(context, DeepLinkActivity::class.java)
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // The destination is attached only when present; without it DeepLinkActivity receives no
        // navigation extra.
        pushLink?.destination?.let { resultIntent.putExtra("extra_navigation_point", it) }

        val notificationStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
        notificationStyle.setBigContentTitle(pushLink!!.title)
        notificationStyle.bigText(pushLink!!.subTitle)
        mBuilder.setStyle(notificationStyle)

        val notificationType = NotificationType.GENERAL_MESSAGE
        // The request code and the notification id both come from GENERAL_MESSAGE, so a newer
        // general push replaces the visible one. FLAG_UPDATE_CURRENT swaps the stored intent's
        // extras, so a tap follows the newest destination, and FLAG_ONE_SHOT lets the intent fire
        // only once.
        mBuilder.setContentIntent(PendingIntent.getActivity(context,
                notificationType.id,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        mBuilder.setAutoCancel(true)
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        val mNotification = mBuilder.build()
        notificationManagerCompat.notify(notificationType.id, mNotification)
    }

    /**
     * The three lambda values read PrefsStore.versionCode each time they are invoked, so they log
     * the same current version code that execute compares.
     */
    private companion object {
        fun describeShowNotification(handler: GeneralPushMessageGCMHandler) = "showNotification pushLink  ${handler.pushLink}"
        fun describePushLink(handler: GeneralPushMessageGCMHandler) = "pushLink ${handler.pushLink}"
        fun describeData(handler: GeneralPushMessageGCMHandler) = "data ${handler.data}"
        fun describeMinVersionCode(data: PushLinkData) = "minVersionCode ${data.minVersionCode}"
        fun describeMaxVersionCode(data: PushLinkData) = "maxversionCode ${data.maxVersionCode}"
        val describeVersionCodeOnRejection = { "currentApplicationVersionCode ${PrefsStore.versionCode}" }
        val describeVersionCodeForDisable = { "currentApplicationVersionCode ${PrefsStore.versionCode}" }
        val describeVersionCodeOnMismatch = { "currentApplicationVersionCode ${PrefsStore.versionCode}" }
    }
}

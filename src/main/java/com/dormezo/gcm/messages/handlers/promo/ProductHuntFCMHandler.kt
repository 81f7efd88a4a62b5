/*
 * Turns a push message carrying JSON into a notification that opens the app when tapped. execute
 * parses the payload into Data, and it must run before showNotification, which reads dataObj.
 * showNotification then posts a high-priority notification on the general channel that starts
 * SplashActivity.
 */
package com.dormezo.gcm.messages.handlers.promo

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.activities.SplashActivity
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import unnamed.NotificationChannelSetup

import j4.a_2

class ProductHuntFCMHandler(data: String, context: Context) : GCMMessageHandler(data, context.applicationContext) {
    companion object {
        @UiThread
        fun testNotificationForDebugOnly(context: Context) {
        }
    }

    /**
     * Reading this before execute has run throws UninitializedPropertyAccessException.
     */
    private lateinit var dataObj: Data

    override fun execute() {
        // Malformed JSON makes Gson throw JsonSyntaxException out of execute. A missing key leaves
        // its field null despite the non-null type.
        dataObj = Gson().fromJson(data, Data::class.java)
    }

    override fun showNotification() {
        val notificationManager = NotificationChannelSetup.notificationManagerFor(context)

        a_2.a.Y1(false)

        // create notification builder
        val mBuilder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__general)

        // add general data
        mBuilder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(dataObj.title)
                .setContentText(dataObj.subTitle)
                .setTicker(dataObj.title)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)

        val resultIntent = Intent(context, SplashActivity::class.java)
        // Needed because the activity is started from a notification, outside any existing task.
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        mBuilder.setStyle(NotificationCompat.BigTextStyle()
            .setBigContentTitle(dataObj.title)
            .bigText(dataObj.subTitle))

        // open app when pressed
        val pendingIntent = PendingIntent.getActivity(
                context,
                NotificationType.PRODUCT_HUNT.id, resultIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        // The request code is NotificationType.PRODUCT_HUNT.id. FLAG_ONE_SHOT lets the intent fire
        // only once, and FLAG_IMMUTABLE stops other apps from altering it.
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setAutoCancel(true)
        mBuilder.setContentIntent(pendingIntent)
        // Before Android 8 this priority is used, and from then on the channel's importance
        // decides instead.
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH

        val notification = mBuilder.build()
        // Posting with the same fixed id replaces any earlier notification of this type instead of
        // adding another.
        notificationManager.notify(NotificationType.PRODUCT_HUNT.id, notification)
    }

    data class Data(
            @SerializedName("title")
            val title: String,

            @SerializedName("subtitle")
            val subTitle: String)
}

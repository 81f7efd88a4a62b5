/*
 * Handles help-desk pushes by parsing the payload for a ticket id and posting a notification that
 * opens ShowDialogActivity on the help-desk ticket dialog. execute must run first, since it fills
 * helpDeskData. A payload that is not valid JSON is logged there and leaves helpDeskData null, so
 * showNotification returns without posting. The notification's title and text come from string
 * resources, not from the payload.
 */
package com.dormezo.gcm.messages.handlers.general

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R

import unnamed.NotificationChannelSetup
import unnamed.areChannelNotificationsEnabled
import unnamed.logThrowable

class HelpDeskGCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {

    private val gson = Gson()
    private var helpDeskData: HelpDeskData? = null

    class HelpDeskData {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("ticket_id")
        var ticketId: String? = null
    }

    /**
     * execute the handler. Called in the background. Here we gather or update all needed data. No operation should happen from outside of this function.
     */
    @WorkerThread
    override fun execute() {
        // Only JsonSyntaxException is caught here; other failures propagate to FCMService's
        // onMessageReceived, which logs them.
        try {
            helpDeskData = gson.fromJson(data, HelpDeskData::class.java)
        } catch (ignored: JsonSyntaxException) {
            logThrowable(ignored)
        }
    }

    /**
     * show notification to user. this will be called only if [GCMMessageHandler.shouldShowNotification] returned true
     */
    @SuppressLint("LaunchActivityFromNotification", "InlinedApi")
    @WorkerThread
    override fun showNotification() {
        if (helpDeskData == null) return

        val channelId = context.getString(R.string.channel_id__general)
        val notificationManagerCompat = NotificationChannelSetup.notificationManagerFor(context)
        //if the user disabled notifications for our app, then we don't want to bother him...
        if (notificationManagerCompat.areChannelNotificationsEnabled(channelId)) {

            val mBuilder = NotificationChannelSetup.createBuilder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)

            // The app_name string is formatted into the title resource, so the title follows the
            // app's localized name.
            val notificationTitle = context.getString(R.string.notification__help_desk__new_message__title, context.getString(R.string.app_name))
            val notificationDesc = context.getString(R.string.notification__help_desk__new_message__desc)
            mBuilder.setContentTitle(notificationTitle).setContentText(notificationDesc)
                    .setTicker(notificationTitle)
                    .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)//use defaults in case settings are not configured as we want (sound etc...)

            // The dialog type id tells ShowDialogActivity which dialog to open, and
            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps that activity out of the recent-apps list.
            val resultIntent = Intent(context, ShowDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.OpenTicketFromHelpDesk.id)

            val notificationStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
            notificationStyle.setBigContentTitle(notificationTitle)
            notificationStyle.bigText(notificationDesc)
            mBuilder.setStyle(notificationStyle)

            val notificationType = NotificationType.HELP_DESK
            // The ticket id goes onto the same intent as an extra. The request code and the
            // notification id both use HELP_DESK, so a newer ticket push replaces the visible
            // notification, and FLAG_UPDATE_CURRENT makes a tap open the newest ticket id.
            mBuilder.setContentIntent(PendingIntent.getActivity(context,
                    notificationType.id,
                    resultIntent.putExtra("EXTRA_HELP_DESK_TICKET_ID", helpDeskData!!.ticketId!!),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            mBuilder.setAutoCancel(true)
            val mNotification = mBuilder.build()
            notificationManagerCompat.notify(notificationType.id, mNotification)
        }
    }
}

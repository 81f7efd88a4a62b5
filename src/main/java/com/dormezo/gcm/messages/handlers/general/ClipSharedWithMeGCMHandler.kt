/*
 * Handles a push message saying a friend shared a clip. execute parses the friend's phone from the
 * JSON payload. If contacts permission is granted and the phone matches a cached contact, it saves
 * the contact's name and fetches that friend's shared clip. showNotification then reads both
 * fields to build a notification that opens the friends' clips screen. It expects execute to have
 * parsed the payload first.
 */
package com.dormezo.gcm.messages.handlers.general

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.R
import unnamed.CallerIdModule
import unnamed.ContactCache
import unnamed.Logger
import unnamed.NotificationChannelSetup
import unnamed.PermissionGroup
import unnamed.PermissionManager

open class ClipSharedWithMeGCMHandler(data: String, context: Context) :
    GCMMessageHandler(data, context) {
    /**
     * Set by execute. showNotification reads it with !!, so it must be filled before a
     * notification is built.
     */
    private var clipData: ClipData? = null
    /**
     * Stays null without contacts permission or a matching contact. The notification then shows
     * the formatted number instead.
     */
    private var friendName: String? = null

    data class ClipData(@SerializedName("phone") val friendPhone: String)

    @SuppressLint("MissingPermission")
    override fun execute() {
        try {
            clipData = Gson().fromJson<ClipData>(data, ClipData::class.java)

            if(PermissionManager.hasPermissionGroup(context, PermissionGroup.CONTACTS)) {
                // The clip is fetched only for phones that match a contact. Unknown numbers get a
                // notification but no fetch.
                ContactCache.findContactByPhone(clipData!!.friendPhone, true)?.let { contact ->
                    clipData?.let { clipData ->
                        friendName = contact.displayName
                        CallerClipsManager.fetchSharedClipByFriendPhone(clipData.friendPhone)
                    }
                }
            }

            clipData
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    override fun showNotification() {
        val builder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__general).apply {
            setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
        }

        val title = context.getString(R.string.app_name)
        // Example: with no matching contact, the raw phone from the payload is formatted and used
        // as the name.
        val displayName = friendName?: PhoneNumberHelper.formatNumber(clipData!!.friendPhone)
        val msg = context.getString(R.string.shared_clip_with_me_notification_content, displayName)

        builder.setContentTitle(title)
                .setContentText(msg)
                .setTicker(title)
                .setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(msg)
        builder.setStyle(bigTextStyle)

        val settingsIntent = Intent(context, MainActivity::class.java)
        val resultIntent = MainActivity.prepareIntent(settingsIntent, false, MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS)
        // The notification type id is the request code. FLAG_ONE_SHOT lets the intent fire only
        // once.
        val resultPendingIntent = PendingIntent.getActivity(context, NotificationType.CLIP_SHARED_WITH_ME.id, resultIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(resultPendingIntent)
        builder.setAutoCancel(true)
        val notification = builder.build()
        val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
        // Reusing the same id means a newer shared-clip notification replaces an earlier one.
        notificationManager.notify(NotificationType.CLIP_SHARED_WITH_ME.id, notification)
    }

    /**
     * No notification is shown while caller ID lacks its permissions, since the clip would not play.
     */
    override fun shouldShowNotification(): Boolean {
        return if (!CallerIdModule.isSatisfied(context)) false else super.shouldShowNotification()
    }
}

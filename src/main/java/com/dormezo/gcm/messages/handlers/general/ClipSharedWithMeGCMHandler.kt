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
import com.dormezo.contacts.DeviceContactsManager
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.helpers.NotificationHelper
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.AppPermissionConfig
import unnamed.Logger
import com.dormezo.syncmecore.permissions.AndroidPermission
import com.dormezo.syncmecore.permissions.PermissionChecker

/**
 * Reads the sender's phone from the message payload, may fetch the shared clip, and notifies the
 * user. It is open so clip-update messages can reuse the fetch.
 */
open class ClipSharedWithMeGCMHandler(data: String, val context: Context) :
    GCMMessageHandler(data, context) {
    private var clipData: ClipData? = null
    private var friendName: String? = null

    data class ClipData(@SerializedName("phone") val friendPhone: String)

    @SuppressLint("MissingPermission")
    override fun execute(): Any? {
        return try {
            // Any error here, including malformed JSON, is logged rather than thrown.
            clipData = Gson().fromJson<ClipData>(mData, ClipData::class.java)

            // Without contacts permission there is no contact lookup and no clip fetch, and the
            // notification falls back to the formatted phone number.
            if(PermissionChecker.check(context, AndroidPermission.CONTACTS)) {
                DeviceContactsManager.findContact(clipData!!.friendPhone, true)?.let { contact ->
                    clipData?.let { clipData ->
                        friendName = contact.displayName
                        // The clip is fetched only when the phone matches a device contact, and
                        // that contact's name is kept for the notification.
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
        val builder = NotificationHelper.createBuilder(mContext, R.string.channel_id__general).apply {
            setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
        }

        val title = mContext.getString(com.zendesk.sdk.R.string.app_name)
        // friendName is null unless execute found a contact. clipData must already be parsed, or
        // this throws.
        val displayName = friendName?: PhoneNumberHelper.formatForDisplay(clipData!!.friendPhone)
        val msg = mContext.getString(R.string.shared_clip_with_me_notification_content, displayName)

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
        // The request code is fixed for this notification type. FLAG_ONE_SHOT lets the intent fire
        // only once.
        val resultPendingIntent = PendingIntent.getActivity(mContext, NotificationType.CLIP_SHARED_WITH_ME.id, resultIntent, PendingIntent.FLAG_ONE_SHOT)
        builder.setContentIntent(resultPendingIntent)
        builder.setAutoCancel(true)
        val notification = builder.build()
        val notificationManager = NotificationHelper.getNotificationManager(mContext)
        // Reusing the same id replaces an earlier shared-clip notification instead of adding
        // another.
        notificationManager.notify(NotificationType.CLIP_SHARED_WITH_ME.id, notification)
    }

    /**
     * No notification is shown while AppPermissionConfig is disabled.
     */
    override fun isShowNotification(): Boolean {
        return if (!AppPermissionConfig.isEnabled()) false else super.isShowNotification()
    }
}

/*
 * Handles a referral push that grants a premium gift until an expiry time, then tells the user
 * about it. execute parses the JSON, and handleReferralData stores the result in the referralData
 * field. Only for a future expiry does it save the date to prefs, dispatch premium and
 * friend-invite events and schedule follow-up work. shouldShowNotification and showNotification
 * read that same field, so execute must run first; until then the field is null and no
 * notification is offered. showNotification builds a general-channel notification that opens
 * MainActivity with the expiry in its extras.
 */
package com.dormezo.gcm.messages.handlers.general

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.caller_id.events.FriendsInviteEvent
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.general.enums.NotificationType
import com.dormezo.job_task.GetPurchasesFromServerWorker
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import unnamed.DateUtils2
import unnamed.NotificationChannelSetup
import unnamed.PrefsStore
import unnamed.areChannelNotificationsEnabled
import unnamed.logThrowable

class ReferralGCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {
    private val gson: Gson
    /**
     * Set by handleReferralData and read by both notification methods. It stays null when parsing
     * throws.
     */
    private var referralData: ReferralData? = null

    class ReferralData {
        /**
         * A payload without this field leaves 0, which fails the future-time check in
         * handleReferralData.
         */
        @SerializedName("gift_expiry_date")
        var expirationDate: Long = 0
    }

    @WorkerThread
    private fun handleReferralData(referralData: ReferralData?) {
        // Stored before the expiry check, so an expired payload is still kept.
        // shouldShowNotification compares the time again and returns false for it.
        this.referralData = referralData
        val expirationDate: Long = referralData!!.expirationDate
        if (expirationDate <= System.currentTimeMillis()) { //if invalid date, then abort
            return
        }
        PrefsStore.referralInitialExpirationDate = expirationDate
        PremiumEvent(true, true).dispatch()
        FriendsInviteEvent(true).dispatch()
        InvitationPremiumTrialEndedPromoNotification.scheduleAccordingToPremiumExpirationTime(expirationDate)
        GetPurchasesFromServerWorker.schedule(context.applicationContext, false)
    }

    @WorkerThread
    override fun execute() {
        try {
            val referralData: ReferralData = gson.fromJson(data, ReferralData::class.java)
            handleReferralData(referralData)
        } catch (e: JsonSyntaxException) {
            logThrowable(e)
        }
    }

    @WorkerThread
    override fun shouldShowNotification(): Boolean =
        referralData != null && referralData!!.expirationDate > System.currentTimeMillis()

    @WorkerThread
    override fun showNotification() {
        val channelId: String = context.getString(R.string.channel_id__general)
        val notificationManager: NotificationManagerCompat = NotificationChannelSetup.notificationManagerFor(context)
        // Nothing is built or posted when the user has turned off notifications for the general
        // channel.
        if (!notificationManager.areChannelNotificationsEnabled(channelId)) {
            return
        }
        val builder: NotificationCompat.Builder = NotificationChannelSetup.createBuilder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
        val title: String = context.getString(R.string.gift_from_inviting_friends__notification_title)
        val now: Long = System.currentTimeMillis()
        // The day count between now and the expiry is saved to prefs. The notification text
        // instead shows the gift duration taken from remote config.
        val days: Long = DateUtils2.absoluteDurationIn(now, referralData!!.expirationDate, DateUtils2.LegacyTimeUnit.DAYS)
        PrefsStore.setPremiumExpirationDaysToShow(days)
        val content: String = context.getString(
            R.string.gift_from_inviting_friends__notification_subtitle,
            ConfigsRemoteFile.giftDurationIntervalDays
        )

        builder.setContentTitle(title).setContentText(content).setTicker(title).setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
        val intent: Intent = Intent(context, MainActivity::class.java).putExtra("extra_from_friend_invite_gift_grant_notification", true).putExtra("extra_from_friend_invite_gift_grant_notification_expiration_time", referralData!!.expirationDate)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bigTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(content)
        builder.setStyle(bigTextStyle)
        // The general-message id serves as both the pending intent request code and the
        // notification id, so posting again replaces an earlier notification with that id.
        builder.setContentIntent(PendingIntent.getActivity(context, NotificationType.GENERAL_MESSAGE.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE))
        builder.setAutoCancel(true)
        val notification: Notification = builder.build()
        notificationManager.notify(NotificationType.GENERAL_MESSAGE.id, notification)
    }

    companion object {
        @WorkerThread
        fun testForDebugging(context: Context, expirationTime: Long) {
        }
    }

    init {
        gson = Gson()
    }
}

/*
 * Watches notifications posted by other apps, and when the title of one from a user-selected app
 * holds a phone number, looks that number up and posts its own notification naming the contact.
 * onNotificationPosted filters on the main thread and launches processNotification, which does the
 * lookup on the IO context and hands the result to onGotResult on the main context. onGotResult
 * builds the notification, first loading and rounding a thumbnail on IO when the contact has a
 * photo path, and buildNotification posts it under one fixed id, so a new result replaces the one
 * shown. The last accepted title and package sit in a volatile companion field shared by every
 * instance.
 */
package com.dormezo.caller_id.notifications

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.getCallerIDThumbnail
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import unnamed.BitmapUtils
import unnamed.CompetitorNotificationListener
import unnamed.CrashlyticsHelper
import unnamed.DefaultFeature
import unnamed.DeviceInfo
import unnamed.Logger
import unnamed.NotificationChannelSetup
import unnamed.NotificationListenerConfig
import unnamed.NotificationCallListener
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.VoipCallListener
import unnamed.ActivityUtils
import unnamed.areChannelNotificationsEnabled

@Singleton
@Deprecated(message = "Deprecation of Messenger ID logic")
class DormezoNotificationListenerDelegate @Inject constructor(private val context: Context): IDormezoNotificationListenerDelegate {

    /**
     * Runs the lookup and thumbnail coroutines; shutdown and onDestroy both call clear on it.
     */
    private val scope = ReusableAppScope.create()
    override var onCompetitorNotificationListener: CompetitorNotificationListener? = null
    override var onNotificationCallListener: NotificationCallListener? = null
    override var onVoipNotificationCallListener: VoipCallListener? = null

    private val configsAppState = PrefsStore
    private val configsUser = SettingsStore
    private val analyticsService = FireBaseAnalytics

    /**
     * Holds the title and package of the last accepted notification, compared against each new one
     * to drop repeats.
     */
    data class LastInfo(val sLastPackageName: String? = null, val sLastNumber: String? = null)

    /**
     * String resource id: it is resolved to a channel name for the enabled check and passed
     * unresolved to createBuilderWithResId.
     */
    private val notificationChannelId: Int = R.string.channel_id__caller_id

    companion object {
        /**
         * Written from the main thread as a whole new LastInfo and never mutated, so a reader that
         * copies it once gets a matching number and package.
         */
        @Volatile
        private var mLastInfo = LastInfo()
    }

    override fun init() { }

    override fun onCreate(t: NotificationListenerConfig) = super.onCreate(t)
    override fun onCreate() { }

    @UiThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val packageName = sbn.packageName
        // Skipping this app's own package keeps the notifications posted here from being processed
        // again.
        if (packageName == null || packageName == context.packageName || !isNotificationChannelUsable()) return

        try {
            if (!isValidNotification(sbn)) return

            val extras = sbn.notification.extras
            val title = extras.getString(Notification.EXTRA_TITLE)
            // The whole title string is what is passed on as the number.
            if (title == null || !PhoneHelper.containsPhoneNumber(title)) return

            // Check for duplicates
            val lastInfo = mLastInfo
            // A repeat counts only when the title and package both match the last accepted ones
            // and the summary text is non-empty; the same title from the same app with no summary
            // is processed again.
            if (isDuplicateNotification(title, packageName, extras, lastInfo.sLastNumber, lastInfo.sLastPackageName)) return

            // Recorded before the asynchronous lookup starts, so a repeat posted while the lookup
            // runs is already caught.
            mLastInfo = LastInfo(sLastNumber = title, sLastPackageName = packageName)

            scope.launch { processNotification(title, packageName) }
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) { }

    private fun isNotificationChannelUsable(): Boolean {
        val notificationChannelName = context.getString(notificationChannelId)
        return areChannelNotificationsEnabled(NotificationChannelSetup.notificationManagerFor(context), notificationChannelName)
    }

    private fun isValidNotification(sbn: StatusBarNotification): Boolean {
        // Post time must be strictly newer: with 1000 stored, a post at 1000 is rejected and one
        // at 1001 is stored. The timestamp advances before the feature and settings checks, so a
        // notification rejected by them still moves it forward.
        if (sbn.postTime <= configsAppState.lastTimestampForThirdPartyHandled) return false
        configsAppState.lastTimestampForThirdPartyHandled = sbn.postTime

        if (!DefaultFeature.isSatisfied(context)) return false
        if (!configsUser.isSystemNotificationIdentification) return false
        // The posting app must be in the user's chosen list.
        if (!configsUser.systemNotificationApps.contains(sbn.packageName)) return false

        return true
    }

    private fun isDuplicateNotification(number: String, packageName: String, extras: Bundle, lastNumber: String?, lastPackageName: String?): Boolean {
        if (lastNumber == number && lastPackageName == packageName) {
            val summary = extras.getString(Notification.EXTRA_SUMMARY_TEXT)
            if (summary != null && summary.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    private suspend fun processNotification(number: String, packageName: String) = withIoContext {
        try {
            // A title from which no number can be extracted ends here without a notification.
            val phoneNumber = PhoneHelper.getPhoneEx(number) ?: return@withIoContext
            val contact = ICEContactFetcher.getContactWithPriorityToLocalData(
                phoneNumber,
                ICEContactFetcher.CallerIdAction.MESSAGE_OTHER_APP
            )
            // onGotResult must run on the main thread.
            withMainContext { onGotResult(packageName, contact) }
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
    }

    @UiThread
    private fun onGotResult(packageName: String, iceContact: ICEContact?) {
        // Only contacts that are not on the device and that have a name are shown; null results,
        // device contacts and nameless results are dropped.
        if (iceContact == null || iceContact.isDeviceContact() || iceContact.getContactName().isNullOrEmpty()) return

        try {
            analyticsService.trackThirdPartyNotificationsIdentificationServiceCalledWithRelevantData()
            analyticsService.trackThirdPartyNotificationsIdentificationServiceShowResult()

            val builder = createNotificationBuilder(iceContact, packageName)

            // The builder is captured by the coroutine and finished only after the thumbnail has
            // loaded.
            if (!iceContact.getPhotoThumbnailPath().isNullOrEmpty()) {
                scope.launch {
                    val (callerIdBitmap, largeIcon) = processThumbnail(iceContact)
                    withMainContext {
                        try {
                            largeIcon?.let { builder.setLargeIcon(it) }
                            buildNotification(builder, iceContact, callerIdBitmap)
                        } catch (e: Exception) {
                            // On failure the same builder, possibly already carrying the large
                            // icon, is posted again with no bitmap for the details screen.
                            handleNotificationError(e, builder, iceContact)
                        }
                    }
                }
            } else {
                buildNotification(builder, iceContact, null)
            }
        } catch (e: Exception) {
            // The builder is not passed here, so this error is only recorded and nothing is
            // posted.
            handleNotificationError(e, null, iceContact)
        }
    }

    private suspend fun processThumbnail(iceContact: ICEContact): Pair<Bitmap?, Bitmap?> = withIoContext {
        val callerIdBitmap = iceContact.getCallerIDThumbnail()
        // A square bitmap gets a corner radius of half its width (120x120 gives 60f); any other
        // shape gets 0f. If rounding throws, the large icon is null but the unrounded bitmap is
        // still returned.
        val largeIcon = callerIdBitmap?.let {
            try {
                BitmapUtils.roundCorners(
                    it,
                    if (it.width == it.height) it.width / 2.0f else 0f,
                    false
                )
            } catch (e: Throwable) {
                Logger.logThrowable(e)
                null
            }
        }
        callerIdBitmap to largeIcon
    }

    private fun createNotificationBuilder(iceContact: ICEContact, packageName: String): NotificationCompat.Builder {
        // Falls back to the unknown-app string when no label is found for the package.
        val appName = DeviceInfo.getAppLabel(context, packageName) ?: context.getString(R.string.com_dormezo_unknown)
        val text = context.getString(R.string.com_dormezo_third_party_notification_text, appName)

        return NotificationChannelSetup
            .createBuilderWithResId(context, notificationChannelId)
            .setSmallIcon(R.drawable.notification_ic_sync_contact_message)
            .setColor(ActivityUtils.getColor(context, R.color.com_dormezo_notification_background))
            .setContentTitle(iceContact.getContactName())
            .setTicker(text)
            .setContentText(text)
    }

    private fun buildNotification(builder: NotificationCompat.Builder, iceContact: ICEContact, callerIdBitmap: Bitmap?) {
        // Without this permission nothing is posted; the attempt is only logged.
        if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Logger.logFormatted("Permission POST_NOTIFICATIONS is not granted.")
            return
        }

        val intent = Intent(context, ContactDetailsActivity::class.java).apply {
            ContactDetailsActivity.prepareIntent(
                this, iceContact, callerIdBitmap, ContactDetailsAnalyzer::class.java
            )
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // The fixed request code with FLAG_CANCEL_CURRENT cancels the previous pending intent, so
        // a tap opens the extras of the latest contact.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                NotificationType.SYSTEM_THIRD_PARTY.id,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        ).setAutoCancel(true)

        // Same fixed id every time, so this replaces any notification posted earlier by this
        // class.
        NotificationChannelSetup.notificationManagerFor(context)
            .notify(NotificationType.SYSTEM_THIRD_PARTY.id, builder.build())
    }

    /**
     * Records the exception to crash reporting and the log; when a builder is given, it posts that
     * builder without the caller-ID bitmap.
     */
    internal fun handleNotificationError(e: Exception, builder: NotificationCompat.Builder?, iceContact: ICEContact) {
        CrashlyticsHelper.recordException(e)
        Logger.logThrowable(e)
        builder?.let { safeBuilder ->
            buildNotification(safeBuilder, iceContact, null)
        }
    }

    override fun shutdown() { scope.clear() }

    override fun onListenerConnected(service: NotificationListenerService) = Unit
    override fun onListenerDisconnected() = Unit

    /**
     * These report fixed false values whatever notifications have been seen.
     */
    override fun isConnected() = false
    override fun isConnectedAndHasNoActiveCallNotification() = false
    override fun hasActiveCallNotification() = false

    override fun onDestroy() { scope.clear() }
}

package com.dormezo.caller_id.notifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat

import a5.PermissionUtils

import com.dormezo.activities.contact_details.ContactDetailsAnalyzer

import c4.NotificationHelper
import c4.PhoneNumberUtils

import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.caller_id.CallerIDThumbnailAsyncTask
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ICEContactFetcher
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import unnamed.BackgroundExecutors
import com.dormezo.syncmecore.utils.getColorFromResource
import com.dormezo.utils.analytics.AnalyticsService

import unnamed.ErrorLogger

import l5.BitmapUtils
import l5.PackageInstallInfo
import unnamed.SettingsStore
import unnamed.ThreadUtils

import x4.AppPreferences
import x4.RingerStateChecker

/**
 * Watches other apps' notifications. When an allowed app posts one whose title is a phone number,
 * the number is looked up and our own caller-id notification is posted.
 */
class SystemNotificationsService : NotificationListenerService() {
    override fun onNotificationRemoved(sbn: StatusBarNotification?) {}

    @SuppressLint("InlinedApi")
    internal fun buildNotification(builder: NotificationCompat.Builder, iceContact: ICEContact?, bitmap: Bitmap?) {
        val intent = Intent(applicationContext, ContactDetailsActivity::class.java).apply {
            ContactDetailsActivity.prepareIntent(this, iceContact, bitmap, ContactDetailsAnalyzer::class.java)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val type = NotificationType.SYSTEM_THIRD_PARTY
        // The request code and the notify id are both the fixed type.id. FLAG_CANCEL_CURRENT
        // replaces the earlier pending intent, and notify replaces the earlier notification, so
        // only the latest contact is shown and opened.
        builder.setContentIntent(PendingIntent.getActivity(applicationContext, type.id, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        builder.setAutoCancel(true)
        val notification = builder.build()

        val notificationManager = NotificationHelper.getNotificationManager(this)
        notificationManager.notify(type.id, notification)
    }


    @SuppressLint("StaticFieldLeak", "MissingPermission")
    @UiThread
    private fun onGotResult(packageName: String, iceContact: ICEContact?) {
        try {
            analyticsService.trackThirdPartyNotificationsIdentificationServiceCalledWithRelevantData()

            // Device contacts and contacts without a name produce no notification.
            if (iceContact == null || iceContact.isDeviceContact()) {
                return
            }

            if (iceContact.getContactName().isNullOrEmpty()) {
                return
            }

            analyticsService.trackThirdPartyNotificationsIdentificationServiceShowResult()

            val builder = NotificationHelper.createBuilder(applicationContext, R.string.channel_id__caller_id)
            builder.setSmallIcon(R.drawable.notification_ic_sync_contact_message)
            builder.setColor(applicationContext.getColorFromResource(R.color.com_dormezo_notification_background))

            // An empty or missing app name falls back to the generic "unknown" string.
            val appName = PackageInstallInfo.getAppName(applicationContext, packageName).let { if (it.isNullOrEmpty()) getString(R.string.com_dormezo_unknown) else it }
            val tickerStr = applicationContext.getString(R.string.com_dormezo_third_party_notification_text, appName)

            builder.setContentTitle(iceContact.getContactName())
                .setTicker(tickerStr)
                .setContentText(tickerStr)

            // Holder for the bitmap written in the async callback. It stays null when there is no
            // thumbnail or it fails to load.
            val bitmap = arrayOfNulls<Bitmap>(1)

            if (!iceContact.getPhotoThumbnailPath().isNullOrEmpty()) {
                @SuppressLint("StaticFieldLeak")
                val task = object : CallerIDThumbnailAsyncTask(iceContact) {
                    override fun onPostExecute(result: Bitmap?) {
                        super.onPostExecute(result)
                        result?.let {
                            bitmap[0] = it
                            // Only square bitmaps are rounded into a circle, for example 96x96
                            // gives radius 48. Other shapes get radius 0.
                            val radius = if (it.width == it.height) it.width / 2f else 0f
                            builder.setLargeIcon(BitmapUtils.getRoundedBitmap(it, radius, false))
                        }
                        // The notification is built whether or not the thumbnail loaded.
                        buildNotification(builder, iceContact, bitmap[0])
                    }
                }
                task.execute()
            } else {
                buildNotification(builder, iceContact, bitmap[0])
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }


    private val configsAppState = AppPreferences
    private val configsUser = RingerStateChecker
    private val analyticsService = AnalyticsService

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @SuppressLint("MissingPermission")
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val packageName = sbn.packageName
        // Skipping our own package keeps our posted notifications from triggering another lookup.
        if (packageName.isNullOrEmpty() || this.packageName == packageName) {//ignore our own notifications
            return
        }

        try {
            //only new notifications
            if (sbn.postTime <= configsAppState.getLastPostTime())
                return
            configsAppState.setLastPostTime(sbn.postTime)

            if (!PermissionUtils.hasPermission(this)) {
                return
            }

            if (!configsUser.isNotificationsEnabled()) {
                return
            }

            if (!configsUser.getAllowedPackages().contains(packageName)) {
                return
            }

            val extras = sbn.notification.extras
            // The title of the other app's notification is taken as the phone number.
            val phone = extras.getString("android.title")
            if (!PhoneNumberUtils.isPhoneNumber(phone)) {
                return
            }

            //remove duplicated notifications
            if (sLastNumber.contentEquals(phone) && sLastPackageName.contentEquals(packageName)) {
                val subText = extras.getString("android.summaryText")
                if (!subText.isNullOrEmpty()) {
                    return
                }
            }

            sLastPackageName = packageName
            sLastNumber = phone

            // The lookup runs off the main thread, and its result is handed back on the UI thread
            // that onGotResult requires.
            BackgroundExecutors.backgroundExecutor.execute {
                try {
                    val phoneNumber = PhoneNumberUtils.parse(phone)
                    if (phoneNumber != null) {
                        val iceContact = ICEContactFetcher.getContactWithPriorityToLocalData(phoneNumber, ICEContactFetcher.CallerIdAction.MESSAGE_OTHER_APP)
                        ThreadUtils.runOnUiThread {
                            onGotResult(packageName, iceContact)
                        }
                    }
                } catch (ex: Exception) {
                    ErrorLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }

    companion object {
        /**
         * Whether caller ID from other apps' notifications is turned on in the settings.
         */
        @JvmStatic
        fun isEnabled(): Boolean = SettingsStore.isSystemNotificationIdentification

        /**
         * Shared by all instances of the service but kept only in memory, so it resets when the
         * process restarts.
         */
        private var sLastNumber: String? = null
        private var sLastPackageName: String? = null
    }
}

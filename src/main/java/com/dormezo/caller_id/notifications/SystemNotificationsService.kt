/*
 * Watches notifications on the device and passes every listener callback on to the injected
 * delegate. For notifications from other apps it also tries caller ID: onNotificationPosted
 * filters by post time, permission, settings, chosen app, a phone-number title and a repeat check.
 * It then looks the number up on a background executor and hands the contact to onGotResult on the
 * UI thread. onGotResult may wait for an async thumbnail before buildNotification posts one
 * replaceable notification. The persisted last-handled post time and the companion's last number
 * and package are the state shared between calls.
 */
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

import unnamed.ContactsHelper

import com.dormezo.activities.contact_details.ContactDetailsAnalyzer

import unnamed.NotificationChannelSetup
import unnamed.PhoneHelper

import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.caller_id.CallerIDThumbnailAsyncTask
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.general.enums.NotificationType
import com.dormezo.syncmeapp.R
import unnamed.ActiveNotificationsProvider
import unnamed.BackgroundExecutors
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.utils.analytics.AnalyticsService

import unnamed.ErrorLogger

import com.dormezo.utils.ImageService
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.runBlocking
import unnamed.DeviceInfo
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.ThreadUtils


class SystemNotificationsService : Hilt_SystemNotificationsService(), ActiveNotificationsProvider {
    /**
     * The notification caller-ID parts (CidNotificationDepsModule's composite): every listener
     * callback goes on to it.
     */
    @Inject
    @field:Named("SystemNotificationsService")
    lateinit var delegate: INotificationListenerDelegate

    /** The pipeline reads the posted notifications through this; empty when none. */
    override val activeNotificationsList: List<StatusBarNotification>
        get() = activeNotifications?.toList() ?: emptyList()

    /**
     * The Hilt base class injects fields inside super.onCreate(), so delegate must not be touched
     * before this call.
     */
    override fun onCreate() {
        super.onCreate()
        delegate.onCreate()
    }

    /**
     * The delegate is shut down before the platform teardown, while the service is still alive.
     */
    override fun onDestroy() {
        delegate.onDestroy()
        super.onDestroy()
    }

    /**
     * Hands the service itself to the delegate, which can then read activeNotificationsList; no
     * super call is made here.
     */
    override fun onListenerConnected() {
        delegate.onListenerConnected(this)
    }

    override fun onListenerDisconnected() {
        delegate.onListenerDisconnected()
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        delegate.onNotificationRemoved(sbn)
    }

    /**
     * Tapping opens ContactDetailsActivity prepared with the contact and bitmap. Both the
     * PendingIntent request code and the notify id are type.id, so a new result replaces the
     * previous caller-ID notification instead of stacking. FLAG_CANCEL_CURRENT drops the old
     * PendingIntent so the new extras are used.
     */
    @SuppressLint("InlinedApi")
    internal fun buildNotification(builder: NotificationCompat.Builder, iceContact: ICEContact?, bitmap: Bitmap?) {
        val intent = Intent(applicationContext, ContactDetailsActivity::class.java).apply {
            ContactDetailsActivity.prepareIntent(this, iceContact, bitmap, ContactDetailsAnalyzer::class.java)
            // NEW_TASK is needed because the activity is started from a service context; CLEAR_TOP
            // reuses an existing instance and closes activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val type = NotificationType.SYSTEM_THIRD_PARTY
        builder.setContentIntent(PendingIntent.getActivity(applicationContext, type.id, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        builder.setAutoCancel(true)
        val notification = builder.build()

        val notificationManager = NotificationChannelSetup.notificationManagerFor(this)
        notificationManager.notify(type.id, notification)
    }


    /**
     * Analytics counts the call before any filter. A null contact, a device contact or a contact
     * without a name ends quietly, so only unknown numbers with a found name get a notification.
     * Exceptions are logged and never rethrown.
     */
    @SuppressLint("StaticFieldLeak", "MissingPermission")
    @UiThread
    private fun onGotResult(packageName: String, iceContact: ICEContact?) {
        try {
            analyticsService.trackThirdPartyNotificationsIdentificationServiceCalledWithRelevantData()

            if (iceContact == null || iceContact.isDeviceContact) {
                return
            }

            if (iceContact.contactName.isNullOrEmpty()) {
                return
            }

            analyticsService.trackThirdPartyNotificationsIdentificationServiceShowResult()

            val builder = NotificationChannelSetup.createBuilderWithResId(applicationContext, R.string.channel_id__caller_id)
            builder.setSmallIcon(R.drawable.notification_ic_sync_contact_message)
            builder.setColor(applicationContext.getColorCompat(R.color.com_dormezo_notification_background))

            // Falls back to the unknown string when the package has no readable label.
            val appName = DeviceInfo.getAppLabel(applicationContext, packageName).let { if (it.isNullOrEmpty()) getString(R.string.com_dormezo_unknown) else it }
            val tickerStr = applicationContext.getString(R.string.com_dormezo_third_party_notification_text, appName)

            builder.setContentTitle(iceContact.contactName)
                .setTicker(tickerStr)
                .setContentText(tickerStr)

            // One-slot holder that the anonymous task's callback fills in, so the bitmap reaches
            // buildNotification.
            val bitmap = arrayOfNulls<Bitmap>(1)

            // With a thumbnail path, posting waits for the task; a null result still posts, just
            // without a large icon.
            if (!iceContact.photoThumbnailPath.isNullOrEmpty()) {
                @SuppressLint("StaticFieldLeak")
                val task = object : CallerIDThumbnailAsyncTask(iceContact) {
                    override fun onPostExecute(result: Bitmap?) {
                        super.onPostExecute(result)
                        result?.let {
                            bitmap[0] = it
                            // A square 96x96 image gets radius 48, making it a circle; any
                            // non-square image gets 0.
                            val radius = if (it.width == it.height) it.width / 2f else 0f
                            builder.setLargeIcon(ImageService.getRoundedBitmap(it, radius))
                        }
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


    private val configsAppState = PrefsStore
    private val configsUser = SettingsStore
    private val analyticsService = AnalyticsService

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @SuppressLint("MissingPermission")
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // The delegate receives every notification, including this app's own, before any filter
        // below runs.
        delegate.onNotificationPosted(sbn)
        val packageName = sbn.packageName
        if (packageName.isNullOrEmpty() || this.packageName == packageName) {//ignore our own notifications
            return
        }

        try {
            //only new notifications
            if (sbn.postTime <= configsAppState.lastTimestampForThirdPartyHandled)
                return
            // The mark advances before the later checks, so a notification rejected further down
            // is still counted as handled. With a mark of 1000, a re-post at 1000 is dropped.
            configsAppState.lastTimestampForThirdPartyHandled = sbn.postTime

            if (!ContactsHelper.hasReadContactsPermission(this)) {
                return
            }

            if (!configsUser.isSystemNotificationIdentification) {
                return
            }

            if (!configsUser.getSystemNotificationApps().contains(packageName)) {
                return
            }

            val extras = sbn.notification.extras
            // The title is treated as the phone number; a title holding a name fails validation
            // and stops here.
            val phone = extras.getString("android.title")
            if (!PhoneHelper.isValidNumber(phone, null)) {
                return
            }

            //remove duplicated notifications
            if (sLastNumber.contentEquals(phone) && sLastPackageName.contentEquals(packageName)) {
                val subText = extras.getString("android.summaryText")
                if (!subText.isNullOrEmpty()) {
                    return
                }
            }

            // Stored before the lookup starts, so a second post arriving during the lookup is
            // already compared against it.
            sLastPackageName = packageName
            sLastNumber = phone

            // The blocking lookup runs off the main thread. onGotResult is sent back to the UI
            // thread, and a number that getPhoneEx cannot parse shows nothing.
            BackgroundExecutors.backgroundExecutor.execute {
                try {
                    val phoneNumber = PhoneHelper.getPhoneEx(phone)
                    if (phoneNumber != null) {
                        val iceContact = runBlocking { ICEContactFetcher.getContactWithPriorityToLocalData(phoneNumber, ICEContactFetcher.CallerIdAction.MESSAGE_OTHER_APP) }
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
         * Kept in the companion, so the values live for the whole process and are shared by every
         * instance of the service.
         */
        private var sLastNumber: String? = null
        private var sLastPackageName: String? = null
    }
}

/*
 * Builds a promo notification that sends the user to a contact's full report, and decides whether
 * to queue one. scheduleIfNeeded ignores contacts without premium metadata and moves the work off
 * the main thread. scheduleNotification then checks the entitlement flag and the stored count of
 * earlier shows. If those allow it, it creates an instance timed a configured number of minutes
 * ahead. It adds that instance to PromoNotificationsManager unless a notification with the same id
 * is already pending. FullReportPromoNotificationHandler raises the shown count, and that count
 * limits the promo to two appearances.
 */
package com.dormezo.promotion_notifications.full_report

import android.annotation.SuppressLint

import androidx.annotation.AnyThread

import com.dormezo.caller_id.ICEContact
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.promotion_notifications.PromoNotificationsManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import unnamed.BackgroundExecutors
import unnamed.DeviceInfo
import unnamed.FeatureFlags
import unnamed.PhoneHelper
import unnamed.PrefsStore

class FullReportPromoNotification : PromoNotification {
    /**
     * Trigger time in epoch milliseconds, set only by the private constructor; an instance made
     * with the no-argument constructor reports 0.
     */
    private var whenToTrigger: Long = 0
    @JvmField
    var contact: ICEContact? = null
    private var displayName: String? = null

    constructor() {}

    /**
     * DO NOT PASS NULL CONTACT!
     */
    private constructor(triggerTimeMillis: Long, contact: ICEContact) {
        whenToTrigger = triggerTimeMillis
        this.contact = contact
        // The title and body format this name in; if the contact name is null or empty, the
        // formatted phone number is used instead.
        displayName = contact.contactName.takeIf { !it.isNullOrEmpty() }
                ?: PhoneHelper.formatNumber(contact.contactPhoneNumber)
    }

    override fun getDateToTriggerInMilliseconds(): Long {
        return whenToTrigger
    }

    override fun getDeltaExecutionWindowInSeconds(): Long {
        // TimeUnit.SECONDS.toSeconds(1) is simply 1, so the execution window is one second.
        return TimeUnit.SECONDS.toSeconds(1)
    }

    override fun getPromoHandler(): PromoHandler<FullReportPromoNotification> {
        return FullReportPromoNotificationHandler
    }

    override fun getTaskType(): PromoNotificationTaskType {
        return PromoNotificationTaskType.FULL_REPORT_PROMO_NOTIFICATION
    }

    override fun getNotificationId(): Int = NotificationType.FULL_REPORT_PROMO.id

    override fun getNotificationTitle(): String = App.INSTANCE.resources.getString(R.string.full_report_promo_notification__title, displayName)

    override fun getNotificationBody(): String = App.INSTANCE.resources.getString(R.string.full_report_promo_notification__desc, displayName)

    override fun getNotificationIconResId(): Int = R.drawable.ic_stat_notification_sync_icon

    override fun getNotificationChannelStringResId(): Int = R.string.channel_id__general

    companion object {
        private const val serialVersionUID = 1941585295143922948L
        private fun scheduleNotification(contact: ICEContact) {
            if (FeatureFlags.billingEntitlements()) {
                return
            }
            val numberOfTimesPromoNotificationShown = PrefsStore.numberOfTimesFullReportPromoNotificationShown
            // After two shows the promo is never scheduled again.
            if (numberOfTimesPromoNotificationShown == 2) {
                return
            }
            // After exactly one show, each call counts one more available report and schedules
            // only when the counter reaches the required count. With a required count of 3, calls
            // move the counter 0→1 and 1→2 and return; the next call moves it 2→3 and schedules;
            // later calls find 3 >= 3 and stop.
            if (numberOfTimesPromoNotificationShown == 1) {
                val requiredReportsCount = PrefsStore.fullReportCountForSecondNotification
                val reportsCountToday = PrefsStore.numberOfTimesFullReportAvailableAfterFirstFullReportPromoNotificationShown
                if (reportsCountToday >= requiredReportsCount) {
                    return
                }
                PrefsStore.numberOfTimesFullReportAvailableAfterFirstFullReportPromoNotificationShown = reportsCountToday + 1
                if (reportsCountToday + 1 < requiredReportsCount) {
                    return
                }
            }
            // A stored delay of 30 minutes becomes 1,800,000 ms added to the current time.
            val delayInMinutes = PrefsStore.fullReportNotificationDelay.toLong()
            val delayInMillis = TimeUnit.MINUTES.toMillis(delayInMinutes)
            val showFullReportPromoNotificationTimeMillis = System.currentTimeMillis() + delayInMillis
            val promoNotification = FullReportPromoNotification(showFullReportPromoNotificationTimeMillis, contact)
            // Pending notifications are looked up by the id as a string, so a second call does not
            // replace an already queued trigger time.
            if (PromoNotificationsManager.INSTANCE.getNotification(promoNotification.notificationId.toString()) == null) {
                FireBaseAnalytics.trackFullReportEvent(FireBaseAnalytics.FullReportEvent.SCHEDULED_FULL_REPORT_NOTIFICATION)
                PromoNotificationsManager.INSTANCE.addInBackground(promoNotification)
            }
        }

        /**
         * The lock covers only the dispatch: on the main thread, scheduleNotification runs later
         * on the background executor, outside the synchronized block.
         */
        @SuppressLint("WrongThread")
        @AnyThread
        @Synchronized
        fun scheduleIfNeeded(contact: ICEContact) {
            if (contact.premiumMetadata == null) {
                return
            }
            if (DeviceInfo.isMainThread()) {
                BackgroundExecutors.backgroundExecutor.execute { scheduleNotification(contact) }
            } else {
                scheduleNotification(contact)
            }
        }
    }
}

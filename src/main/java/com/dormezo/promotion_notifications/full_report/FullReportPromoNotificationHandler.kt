/*
 * The handler lets every queued full report promo show. It builds a tap intent that opens the
 * contact's full report screen.
 */
package com.dormezo.promotion_notifications.full_report

import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread

import com.dormezo.activities.contact_full_report.ContactFullReportActivity
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification

import unnamed.PrefsStore

object FullReportPromoNotificationHandler : PromoHandler<FullReportPromoNotification>() {
    @WorkerThread
    override fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean = true

    @WorkerThread
    override fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent {
        // Assumes the notification is a FullReportPromoNotification built with a contact;
        // otherwise the cast or the !! throws.
        val contact = (promoNotification as FullReportPromoNotification).contact!!
        val intent: Intent = ContactFullReportActivity.prepareIntent(context, contact.contactPhoneNumber, contact.contactName,
        ContactFullReportActivity.Source.FULL_REPORT_PROMO_NOTIFICATION)

        // The shown count that scheduleNotification reads goes up when the intent is prepared, not
        // when the user taps it.
        PrefsStore.numberOfTimesFullReportPromoNotificationShown += 1

        return intent
    }
}

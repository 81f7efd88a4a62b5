/*
 * Shows the contacts backup promo as an expanded-text notification that opens
 * ContactsBackupMainActivity, and leaves the show-or-skip decision to the promo's stored counter.
 * Showing it also schedules the next promo in the series.
 */
package com.dormezo.promotion_notifications.contacts_backup

import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat

import com.dormezo.activities.contacts_backup.contacts_backup_main.ContactsBackupMainActivity
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification

@StabilityInferred(parameters = 1)
object ContactsBackupPromoNotificationHandler : PromoHandler<ContactsBackupPromoNotification>() {

    @WorkerThread
    override fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean {
        // The cast holds because this object is what
        // ContactsBackupPromoNotification.getPromoHandler returns, and callers pass that same
        // promo.
        return (promoNotification as ContactsBackupPromoNotification).isNeededToShowNotification()
    }

    @WorkerThread
    override fun prepareNotificationBuilderBeforeShowingIt(builder: NotificationCompat.Builder, contentTitle: String, contentText: String) {
        super.prepareNotificationBuilderBeforeShowingIt(builder, contentTitle, contentText)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(contentTitle)
                .bigText(contentText),
        )

        // Calling this from the builder hook queues the next promo only when this one is actually
        // posted. Because handle has already deleted the current promo, the existing-promo check
        // in scheduleNextNotification does not block it.
        ContactsBackupPromoNotification.scheduleIfNeeded()
    }

    @WorkerThread
    override fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent {
        return Intent(context, ContactsBackupMainActivity::class.java)
    }
}

/*
 * A promo notification for when an invitation premium trial ends, fired at 07:00 local time. The
 * public constructors either compute the trigger from a number of days ahead or take an exact
 * trigger and window. scheduleAccordingToPremiumExpirationTime converts an expiration time into a
 * trigger on the following day and hands it to PromoNotificationsManager in the background. It
 * does this only when both the expiration and the trigger lie ahead of the server clock.
 */
package com.dormezo.promotion_notifications.invitation_premium_trial_ended

import android.text.format.DateUtils

import androidx.annotation.IntRange

import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.promotion_notifications.PromoNotificationsManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R

import java.util.Calendar
import java.util.concurrent.TimeUnit

import unnamed.DateUtils2
import unnamed.ServerClock

class InvitationPremiumTrialEndedPromoNotification : PromoNotification {
    private var whenToTrigger: Long = 0
    /**
     * Length of the execution window in seconds, returned by getDeltaExecutionWindowInSeconds; the
     * exact-trigger constructor expects at least 1.
     */
    private var executionWindowDurationInSeconds: Long = 0

    constructor() {}

    /**
     * @param numberOfDaysToTriggerFromNow number of days from now; the trigger is set to 07:00 of that day
     */
    constructor(numberOfDaysToTriggerFromNow: Long) {
        // Moves the current time forward by whole days. For example, 3 days ahead of 22:15 on day
        // D lands at 22:15 on D+3, and the next lines pull it back to 07:00 on D+3.
        val whenToTrigger = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(numberOfDaysToTriggerFromNow)
        val calendarWhenToTrigger = Calendar.getInstance()
        calendarWhenToTrigger.timeInMillis = whenToTrigger
        calendarWhenToTrigger[Calendar.HOUR_OF_DAY] = 7
        // Setting the hour to 7 alone would keep the original minutes and seconds; this call is
        // passed 0 for the minute, second and millisecond fields.
        DateUtils2.setCalendarFields(calendarWhenToTrigger, 0, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        this.whenToTrigger = calendarWhenToTrigger.timeInMillis
        // Sixteen hours is 57,600 seconds.
        executionWindowDurationInSeconds = TimeUnit.HOURS.toSeconds(16)
    }

    /**
     * @param whenToTrigger                    trigger in epoch milliseconds
     * @param executionWindowDurationInSeconds the execution window duration in seconds
     */
    constructor(whenToTrigger: Long,
                @IntRange(from = 1) executionWindowDurationInSeconds: Long) {
        this.whenToTrigger = whenToTrigger
        this.executionWindowDurationInSeconds = executionWindowDurationInSeconds
    }

    override fun getDateToTriggerInMilliseconds(): Long {
        return whenToTrigger
    }

    override fun getDeltaExecutionWindowInSeconds(): Long {
        return executionWindowDurationInSeconds
    }

    override fun getPromoHandler(): PromoHandler<*> {
        return InvitationPremiumTrialEndedPromoNotificationHandler
    }

    override fun getTaskType(): PromoNotificationTaskType {
        return PromoNotificationTaskType.INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_PROMO_NOTIFICATION
    }

    override fun getNotificationId(): Int {
        return NotificationType.INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_PROMO.id
    }

    override fun getNotificationTitle(): String = App.INSTANCE.getString(R.string.invitation_premium_trial_ended_promo_notification__title)

    override fun getNotificationBody(): String = App.INSTANCE.getString(R.string.invitation_premium_trial_ended_promo_notification__body)

    override fun getNotificationIconResId(): Int = R.drawable.notification_ic_crown

    override fun getNotificationChannelStringResId(): Int = R.string.channel_id__general

    companion object {
        private const val serialVersionUID = -1987974060539911510L

        /**
         * Schedules the promo notification for 07:00 on the day after the premium expiration time,
         * if that time is still in the future.
         */
        @JvmStatic
        fun scheduleAccordingToPremiumExpirationTime(expirationTime: Long) {
            var executionWindowDurationInSeconds: Long
            // Comparisons use the server clock, while the Calendar below works in the device's
            // local time zone.
            val nowTimeMillis = ServerClock.getServerTimeMillis()
            val windowDurationForFiringPromoNotificationWhenExpirationTimeInThePastInSeconds = TimeUnit.HOURS.toSeconds(16)
            // An expiration at or before the server's current time schedules nothing.
            if (expirationTime > nowTimeMillis) {
                //try to schedule
                val expirationTimeCalendar = Calendar.getInstance()
                // One day is added before the hour is reset. An expiration at 22:00 on day D gives
                // 07:00 on D+1, and one at 03:00 on day D also gives 07:00 on D+1.
                expirationTimeCalendar.timeInMillis = expirationTime + DateUtils.DAY_IN_MILLIS
                expirationTimeCalendar[Calendar.HOUR_OF_DAY] = 7
                DateUtils2.setCalendarFields(expirationTimeCalendar, 0, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
                val whenToTrigger = expirationTimeCalendar.timeInMillis

                //if in the future date, then schedule
                if (whenToTrigger > nowTimeMillis) {
                    //schedule the promo
                    executionWindowDurationInSeconds = windowDurationForFiringPromoNotificationWhenExpirationTimeInThePastInSeconds
                    // Unlike the full report promo, there is no check for an already pending
                    // notification with this id before adding.
                    PromoNotificationsManager.INSTANCE.addInBackground(InvitationPremiumTrialEndedPromoNotification(whenToTrigger, executionWindowDurationInSeconds))
                    return
                }
            }
        }
    }
}

/*
 * Turns a reminder push into a scheduled remind-me alarm and never shows a notification. execute
 * records an analytics event and computes the trigger time and how far away it is. It then decodes
 * the payload code into a phone number and looks up the matching contact when permission allows.
 * The companion helpers only build the two log messages.
 */
package com.dormezo.gcm.messages.handlers.missed_call

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.remind_me_later.RemindMeAlarmReceiver
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.ContactCache
import unnamed.LogTag
import unnamed.Logger

/**
 * Handles an FCM push that asks to schedule a "call back later" reminder on the device.
 *
 * For ASAP reminders the reminder time is the device's current time; otherwise it is the payload's
 * `timestamp` (seconds since epoch). Non-ASAP reminders that are already past due are skipped.
 */
class MissedCallSetTimeFCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {

    override fun execute() {
        val missedCallSetTimeData = Gson().fromJson(data, Data::class.java)

        FireBaseAnalytics.trackMissedCallAssistantEvent(
            FireBaseAnalytics.MissedCallAssistantEvent.GOT_PUSH_NOTIFICATION_OF_ACCEPTING_TIME_TO_RETURN_CALL
        )

        val isAsap = missedCallSetTimeData.reminderType == REMINDER_TYPE_ASAP
        val nowMillis = System.currentTimeMillis()
        val triggerMillis = if (isAsap) {
            nowMillis
        } else {
            // The payload gives seconds, so it is scaled to milliseconds; for example, a timestamp
            // of 120 becomes 120000.
            missedCallSetTimeData.timeToRemindInSeconds * 1000L
        }
        // For ASAP reminders this is always 0, because the trigger time equals now.
        val dueInMs = triggerMillis - nowMillis

        Logger.info(LogTag.NOTIFICATION, {
            describeReminderPush(missedCallSetTimeData, isAsap, dueInMs)
        })

        // The check applies only to non-ASAP reminders, so an ASAP reminder with dueInMs 0 is
        // still scheduled.
        if (!isAsap && dueInMs <= 0) {
            Logger.info(LogTag.NOTIFICATION, { describeSkippedReminder(dueInMs) })
            return
        }

        // The decoded digits are used both for the contact lookup and as the stored phone number.
        val decodedPhoneNumber = MissedCallAutoReplyHelper.decodeLettersToDigits(missedCallSetTimeData.code)
        // Without the READ_CONTACTS permission the contact is null, and the reminder is scheduled
        // with a null key and name.
        val contact = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) null else ContactCache.findContactByPhone(decodedPhoneNumber, true)

        RemindMeAlarmReceiver.schedule(
            context,
            RemindMeLaterDTO(
                0L,
                contact?.contactKey,
                contact?.displayName,
                decodedPhoneNumber,
                triggerMillis,
            )
        )
    }

    override fun shouldShowNotification() = false

    override fun showNotification() {
        //no notifications
    }

    /**
     * A null type is not equal to the ASAP constant, so such a push is treated as timestamp-based.
     */
    data class Data(
        @SerializedName("timestamp") val timeToRemindInSeconds: Long,
        @SerializedName("code") val code: String,
        @SerializedName("utc_offset") val utcOffsetInMinutes: Long,
        @SerializedName("type") val reminderType: String?
    )

    companion object {
        /**
         * Compared with an exact, case-sensitive equals, so "ASAP" would not match.
         */
        private const val REMINDER_TYPE_ASAP = "asap"

        internal fun describeReminderPush(data: Data, isAsap: Boolean, dueInMs: Long): String = "[SMA-1946] MissedCallSetTimeFCMHandler.execute: reminder push received, type=${data.reminderType}, isAsap=$isAsap, dueInMs=$dueInMs"

        /**
         * The value is negated so lateness reads as positive; for example, dueInMs of -5000 is
         * logged as 5000ms past due.
         */
        internal fun describeSkippedReminder(dueInMs: Long): String = "[SMA-1946] MissedCallSetTimeFCMHandler.execute: skipped \u2014 non-asap reminder is already ${-dueInMs}ms past due"
    }
}

/*
 * Reacts to the two buttons on the blocked-spam-call notification by dismissing that notification,
 * logging an analytics event and showing a toast on the main thread, then moving the database work
 * onto a background executor. goAsync keeps the broadcast open until the worker finishes, whether
 * it succeeds or throws. The unblock path removes both the raw and the normalized number from the
 * spam list, while the whitelist path stores one chosen form with an optional name. Both paths
 * then dispatch a BlockedContactEvent and may schedule a spam report, depending on the block
 * reason extra.
 */
package com.dormezo.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.dormezo.activities.main_activity.fragment_block.BlockedContactEvent
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.general.enums.NotificationType
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

import unnamed.BackgroundExecutors
import unnamed.Logger
import unnamed.NotificationChannelSetup
import unnamed.PhoneHelper

/**
 * Handles the actions of the blocked call notification:
 * - Unblock number (removes it from the spam list)
 * - Add to whitelist (adds it to the white list)
 */
class BlockedCallNotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val nm = NotificationChannelSetup.notificationManagerFor(context)
        // The notification is cancelled before any extra is checked, so it disappears even when
        // the intent lacks an action or number and nothing else happens.
        nm.cancel(NotificationType.BLOCKED_SPAM_CALL.id)

        val action = intent.action ?: return
        val phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER") ?: return

        // An action other than the two known ones returns here, before goAsync, so no background
        // work is started for it.
        when (action) {
            "com.dormezo.syncmeapp.action.BLOCKED_CALL_UNBLOCK_NUMBER" -> {
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.BLOCKED_CALL_NOTIFICATION__UNBLOCK_ACTION_PRESSED)
                Toast.makeText(context, R.string.com_dormezo_activity_after_call_unblock, Toast.LENGTH_SHORT).show()
            }
            "com.dormezo.syncmeapp.action.BLOCKED_CALL_ADD_TO_WHITELIST" -> {
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.BLOCKED_CALL_NOTIFICATION__ADD_TO_WHITELIST_ACTION_PRESSED)
                Toast.makeText(context, R.string.blocked_call_notification__added_to_whitelist_toast, Toast.LENGTH_SHORT).show()
            }
            else -> return
        }

        val blockReasonNameRaw = intent.getStringExtra("EXTRA_BLOCK_REASON")
        // Matches the extra against enum names exactly, so a missing or unknown name gives null,
        // which the report check below treats like any reason other than TOP_SPAMMER.
        val blockReason = blockReasonNameRaw?.let { raw ->
            Blocker.BlockReason.entries.firstOrNull { it.name == raw }
        }

        // The finally block below calls finish on every path, including when a database call
        // throws, which is what goAsync needs.
        val pendingResult = goAsync()
        BackgroundExecutors.executor.execute {
            try {
                // The action is compared again because only the captured string, not the when
                // branch above, reaches this worker lambda.
                if (action == "com.dormezo.syncmeapp.action.BLOCKED_CALL_UNBLOCK_NUMBER") {
                    unblockNumber(phoneNumber)
                } else if (action == "com.dormezo.syncmeapp.action.BLOCKED_CALL_ADD_TO_WHITELIST") {
                    addToWhitelist(phoneNumber, intent.getStringExtra("EXTRA_CONTACT_NAME"))
                }
                BlockedContactEvent().dispatch()

                // Numbers that were not blocked as top spammers get reported as spam
                if (blockReason != Blocker.BlockReason.TOP_SPAMMER) {
                    ReportSpamJobTask(phoneNumber, false, null).schedule(App.instance)
                }
            } catch (e: Exception) {
                Logger.logThrowable(e)
            } finally {
                pendingResult.finish()
            }
        }
    }

    /**
     * Runs on the background thread from onReceive and may issue two removals, one for the string
     * as passed and one for its normalized form.
     */
    fun unblockNumber(phoneNumber: String) {
        CallerIdDBManager.removeSpamPhoneByPhoneNumber(phoneNumber)
        // Also normalize and try to remove the normalized number if different
        val normalized = PhoneHelper.getPhoneEx(phoneNumber)?.normalizedPhoneNumber
        // A null or blank normalization, or one equal to the input, skips the second removal.
        if (!normalized.isNullOrBlank() && normalized != phoneNumber) {
            CallerIdDBManager.removeSpamPhoneByPhoneNumber(normalized)
        }
    }

    /**
     * Unlike unblockNumber, this stores a single entry: the normalized number when one exists,
     * otherwise the raw input, and a blank contact name is passed as null.
     */
    fun addToWhitelist(phoneNumber: String, contactName: String?) {
        val normalized = PhoneHelper.getPhoneEx(phoneNumber)?.normalizedPhoneNumber
        CallerIdDBManager.addToWhiteList(
            if (!normalized.isNullOrBlank()) normalized else phoneNumber,
            contactName?.takeIf { it.isNotBlank() }
        )
    }

    companion object
}

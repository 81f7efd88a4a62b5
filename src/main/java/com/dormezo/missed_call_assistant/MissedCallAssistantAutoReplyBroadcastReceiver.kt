/*
 * Handles a broadcast carrying a phone number and, on a worker thread, sends an auto-reply SMS
 * only when that number still has a pending auto-reply row and is not flagged as spam. goAsync
 * keeps the broadcast alive until that thread calls finish.
 */
package com.dormezo.missed_call_assistant

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.db.DBProvider
import kotlin.concurrent.thread
import unnamed.SettingsStore

class MissedCallAssistantAutoReplyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pendingResult = goAsync()
        // Every early return must call finish because goAsync was already taken, so a missing
        // extra or a disabled setting ends the broadcast without a reply.
        val phoneNumber = intent.getStringExtra(EXTRA_PENDING_AUTO_REPLY_PHONE_NUMBER) ?: run {
            pendingResult.finish()
            return
        }

        if (!SettingsStore.isMissedCallAssistantEnabled) {
            pendingResult.finish()
            return
        }

        thread {
            val shouldAutoReply =
                (!DBProvider.getInstance().getPendingMissedCallAutoReplyDao().getByPhoneNumber(phoneNumber).isEmpty())
                        && !CallerIdDBManager.isSpamPhone(phoneNumber)

            if (shouldAutoReply) {
                MissedCallAutoReplyHelper.sendAutoReplySms(context, phoneNumber)
            }

            pendingResult.finish()
        }
    }

    companion object {
        const val EXTRA_PENDING_AUTO_REPLY_PHONE_NUMBER = "EXTRA_PENDING_AUTO_REPLY_PHONE_NUMBER"
    }
}

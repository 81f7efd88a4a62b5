/*
 * Removes a phone number from the caller-ID spam store on its own thread, then dispatches
 * BlockedContactEvent; any exception, including one from a null phone, is logged.
 */
package com.dormezo.activities

import com.dormezo.activities.main_activity.fragment_block.BlockedContactEvent
import com.dormezo.caller_id.db.CallerIdDBManager
import unnamed.Logger as ExceptionLogger

class UnblockSpamThread(private val phone: String?) : Thread() {
    override fun run() {
        try {
            CallerIdDBManager.removeSpamPhoneByPhoneNumber(phone!!)
            BlockedContactEvent().dispatch()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }
}

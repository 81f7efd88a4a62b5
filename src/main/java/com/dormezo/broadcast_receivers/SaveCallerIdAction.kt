/*
 * When invoked as a plain function, stores a caller ID record for the normalized last phone number
 * from PhoneBroadcastReceiver. The record is stamped with the current time, flagged as outgoing
 * and marked as needing no fetch retry.
 */
package com.dormezo.broadcast_receivers

import phone.PhoneNumberUtils
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.entities.CallerIdEntity

class SaveCallerIdAction : () -> Unit {
	override fun invoke() {
		val newTmp = CallerIdEntity()
		val tmpStr = PhoneNumberUtils.normalize(PhoneBroadcastReceiver.getLastPhoneNumber())
		newTmp.phoneNumber = tmpStr
		newTmp.isFetchRetryRequired = false
		newTmp.timestamp = System.currentTimeMillis()
		newTmp.isIncoming = false

		CallerIdDBManager.addCallerId(newTmp)
	}
}

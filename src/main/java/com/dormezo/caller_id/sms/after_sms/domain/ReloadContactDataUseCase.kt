/*
 * Rebuilds the caller contact for a phone number by normalizing it first and building the contact
 * from the normalized form.
 */
package com.dormezo.caller_id.sms.after_sms.domain

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.sms.SMSCallerIdManager

import javax.inject.Inject

class ReloadContactDataUseCase @Inject constructor() {

    companion object {
        private const val TAG = "ReloadContactDataUseCase"
    }

    suspend fun reloadData(phoneNumber: String): ICEContact? {
        // Returns null without building anything when normalization yields null.
        val normalizedPhone = SMSCallerIdManager.normalizePhoneNumber(phoneNumber) ?: return null
        return SMSCallerIdManager.buildContact(normalizedPhone)
    }
}

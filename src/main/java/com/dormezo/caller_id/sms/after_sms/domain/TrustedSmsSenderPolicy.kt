package com.dormezo.caller_id.sms.after_sms.domain

import com.dormezo.caller_id.ICEContact

/**
 * When the sender of an incoming SMS is a **device** contact, it is treated as **trusted** and
 * verification is skipped, unless [isSkipForceDisabled] returns `true`.
 */
class TrustedSmsSenderPolicy(
    private val isSkipForceDisabled: () -> Boolean = { isSkipForceDisabledInDebug() },
) {
    companion object {
        /** Preference key for the trusted-sender skip override. */
        const val PREF_TRUSTED_SENDER_SKIP_DEBUG_OVERRIDE =
            "pref_sms_trusted_sender_skip_debug_override"

        const val OVERRIDE_FORCE_VERIFY = "force_verify"

        fun isSkipForceDisabledInDebug(): Boolean = false
    }

    /**
     * @return `true` when [contact] is a contact on this device and [isSkipForceDisabled] is off.
     */
    fun shouldSkipVerification(contact: ICEContact): Boolean {
        val skipForceDisabled = isSkipForceDisabled()
        val skip =
            contact.isDeviceContact && !skipForceDisabled
        return skip
    }
}

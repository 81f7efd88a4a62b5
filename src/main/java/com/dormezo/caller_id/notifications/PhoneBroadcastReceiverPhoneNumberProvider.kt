package com.dormezo.caller_id.notifications

import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver
import javax.inject.Inject
import unnamed.DetectedPhoneNumberProvider

/**
 * Reads the caller number PhoneBroadcastReceiver holds for the current call; the last one read
 * stays known after the receiver clears it at the call's end.
 */
class PhoneBroadcastReceiverPhoneNumberProvider @Inject constructor() : DetectedPhoneNumberProvider {

    @Volatile
    private var lastNumber: String? = null

    override val detectedPhoneNumber: String?
        get() = PhoneBroadcastReceiver.StateHolder.callerId
            ?.takeIf { it.isNotBlank() }
            ?.also { lastNumber = it }

    override val lastKnownPhoneNumber: String?
        get() = detectedPhoneNumber ?: lastNumber
}

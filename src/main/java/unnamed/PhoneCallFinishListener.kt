package unnamed

import com.dormezo.caller_id.ice.IICEPostCallHandler

/**
 * Receives the end of a phone call, the post-call report and the release of what the call held.
 */
interface PhoneCallFinishListener : IICEPostCallHandler {
    fun onPhoneCallFinished(phoneNumber: String? = null)

    fun close()
}

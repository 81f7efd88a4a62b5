/*
 * Declares the in-call notification contract, covering call-state updates, blocked-call alerts and
 * clearing, plus shared channel names and numeric ids.
 */
package unnamed

import android.telecom.Call
import android.telecom.InCallService

/** Manages call notifications. */
interface CallNotifier {
    fun init()

    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun updateCallState(call: Call, isMuted: Boolean, isSpeakerOn: Boolean, hasBackgroundCall: Boolean)

    fun clearNotifications()

    fun setService(service: InCallService)

    fun showBlockedCallNotification(phoneNumber: String, text: String)

    fun hideNotifications()

    companion object {
        val channelNames: List<String> =
            listOf("blocked_calls_channel", "call_channel", "high_priority_call_channel")

        val channelIds: List<Int> = listOf(1001223, 1001224)
    }
}

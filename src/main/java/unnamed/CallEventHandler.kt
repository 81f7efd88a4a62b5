package unnamed

import me.sync.notifications.data.CallContext

/**
 * Receives the phone-call events found by the notification pipeline and the telephony state.
 */
interface CallEventHandler {
    fun onIncomingCall(call: CallContext)

    fun onIncomingCallAnswered(call: CallContext)

    fun onOutgoingCall(call: CallContext)

    fun onPhoneCallFinished(call: CallContext, isIncomingCall: Boolean, showAfterCall: Boolean)

    /** Forgets the call being tracked. */
    fun clear()
}

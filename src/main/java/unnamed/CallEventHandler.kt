package unnamed

import me.sync.notifications.data.CallContext

/**
 * Receives the phone-call events of the notification module: a call rings or is dialled, is answered, ends.
 */
interface CallEventHandler {
    fun onIncomingCall(call: CallContext)
    fun onIncomingCallAnswered(call: CallContext)
    fun onOutgoingCall(call: CallContext)
    fun onPhoneCallFinished(call: CallContext, isIncoming: Boolean, shouldFinishCall: Boolean)

    /** Forgets the state of the current call. */
    fun clear()
}

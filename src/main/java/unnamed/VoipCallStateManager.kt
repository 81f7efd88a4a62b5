package unnamed

import me.sync.notifications.data.CallContext

/**
 * Adds an outgoing-call-answered callback on top of CallEventHandler.
 */
interface VoipCallStateManager : CallEventHandler {
    fun onOutgoingCallAnswered(call: CallContext)
}

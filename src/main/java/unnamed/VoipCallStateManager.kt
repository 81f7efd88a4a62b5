/*
 * Combines the call event and answer callbacks, redeclaring onOutgoingCallAnswered without a body
 * so that implementers must provide it.
 */
package unnamed

import me.sync.notifications.data.CallContext

interface VoipCallStateManager : CallEventHandler, CallAnswerListener {
    override fun onOutgoingCallAnswered(call: CallContext)
}

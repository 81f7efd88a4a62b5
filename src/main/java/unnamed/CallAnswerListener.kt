package unnamed

import me.sync.notifications.data.CallContext

/**
 * Told when the other side answers an outgoing call.
 */
interface CallAnswerListener {
    fun onOutgoingCallAnswered(call: CallContext)
}

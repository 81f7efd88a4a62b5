package unnamed

import me.sync.notifications.data.CallContext

/**
 * Each callback reports whether this listener took the call event. False leaves the event
 * unhandled.
 */
interface VoipCallListener {
    /** @return true == handled, false == do not handle */
    fun onVoipCallStarted(call: CallContext, isOutgoingCall: Boolean): Boolean

    /** @return true == handled, false == do not handle */
    fun onVoipCallUpdated(call: CallContext, isOutgoingCall: Boolean): Boolean

    /** @return true == handled, false == do not handle */
    fun onVoipCallFinished(
        call: CallContext,
        isOutgoingCall: Boolean,
        showAfterCall: Boolean
    ): Boolean
}

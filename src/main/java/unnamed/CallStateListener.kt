package unnamed

import me.sync.notifications.data.CallContext

/**
 * Listener for call state changes
 */
interface CallStateListener {

    /**
     * Called when a call is started
     */
    fun onCallStarted(call: CallContext, isOutgoingCall: Boolean)

    /**
     * Called when a call is ended
     */
    fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean)

    /**
     * Called when a call is updated
     */
    fun onCallUpdated(call: CallContext, isOutgoingCall: Boolean)

}

package unnamed

import me.sync.notifications.data.CallContext

/**
 * Receives the calls seen in other apps' notifications. Each callback answers whether it handled
 * the call.
 */
interface NotificationCallListener2 {
    /**
     * Whether this listener also takes the end of calls.
     */
    val handleCallFinished: Boolean

    fun onNotificationCall(call: CallContext, isOutgoingCall: Boolean): Boolean

    fun onNotificationCallUpdated(call: CallContext, isOutgoingCall: Boolean): Boolean

    fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean): Boolean
}

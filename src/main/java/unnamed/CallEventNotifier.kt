/*
 * Forwards call lifecycle events to VoipCallStateManager, one at a time under this instance's
 * lock: a start becomes an outgoing or incoming call, an update becomes that call being answered,
 * and a finish is reported before the manager is cleared. The @Synchronized methods and the
 * synchronized(this) blocks use the same monitor, so no two events interleave.
 */
package unnamed

import android.content.Context

import javax.inject.Inject

import me.sync.notifications.data.CallContext

class CallEventNotifier @Inject constructor(
    private val context: Context,
    private val checkPermissionUseCase: CheckPermissionUseCase,
    private val callStateManager: VoipCallStateManager,
) : ReadableContacts {

    @Synchronized
    override fun clear() {
        callStateManager.clear()
    }

    @Synchronized
    override fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean) {
        // The manager expects the incoming flag, so it is the inverse of isOutgoingCall.
        callStateManager.onPhoneCallFinished(
            call = call,
            isIncomingCall = !isOutgoingCall,
            showAfterCall = showAfterCall,
        )

        // Runs after the finish is reported, so the manager still has the call's state while
        // handling it. The lock is already held here and JVM monitors are reentrant, so this
        // nested call does not block.
        clear()
    }

    override fun onCallStarted(
        call: CallContext,
        isOutgoingCall: Boolean,
    ) {
        synchronized(this) {
            if (isOutgoingCall) {
                callStateManager.onOutgoingCall(call)
            } else {
                callStateManager.onIncomingCall(call)
            }
        }
    }

    override fun onCallUpdated(call: CallContext, isOutgoingCall: Boolean) {
        synchronized(this) {
            if (isOutgoingCall) {
                callStateManager.onOutgoingCallAnswered(call)
            } else {
                callStateManager.onIncomingCallAnswered(call)
            }
        }
    }
}

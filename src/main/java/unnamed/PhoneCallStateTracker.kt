/*
 * Relays phone call events to a CallEventHandler and acts only when at least one required
 * telephony permission is not granted. Call start attaches this tracker to the DelegateHolder,
 * then reports an outgoing or incoming call. Call finish releases the holder before any permission
 * check, then reports the end and clears the handler. Every override is synchronized on the
 * instance.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.os.Build
import javax.inject.Inject
import me.sync.notifications.data.CallContext

class PhoneCallStateTracker @Inject constructor(
    private val context: Context,
    private val checkPermissionUseCase: PermissionChecker,
    private val callStateManager: CallEventHandler,
    private val callStateServiceWatcher: DelegateHolder,
) : NotificationCallStateDelegate {

    companion object {
        /**
         * ANSWER_PHONE_CALLS is added only on API 26 and above, so the list has two or three
         * entries.
         */
        private val REQUIRED_PERMISSIONS = buildList {
            add(Manifest.permission.READ_PHONE_STATE)
            add(Manifest.permission.CALL_PHONE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
        }
    }

    private fun hasAllPermissions(): Boolean {
        return REQUIRED_PERMISSIONS.all { permission ->
            checkPermissionUseCase.checkPermission(permission)
        }
    }

    @Synchronized
    override fun clear() {
        callStateManager.clear()
    }

    @Synchronized
    override fun onCallStarted(call: CallContext, isOutgoingCall: Boolean) {
        if (hasAllPermissions()) {
            return
        }

        callStateServiceWatcher.attachDelegate(this)
        if (isOutgoingCall) {
            callStateManager.onOutgoingCall(call)
        } else {
            callStateManager.onIncomingCall(call)
        }
    }

    @Synchronized
    override fun onCallUpdated(call: CallContext, isOutgoingCall: Boolean) {
    }

    @Synchronized
    override fun onCallFinished(call: CallContext, isOutgoingCall: Boolean, showAfterCall: Boolean) {
        callStateServiceWatcher.release()

        if (hasAllPermissions()) {
            return
        }

        // The second argument is !isOutgoingCall, so it is true for incoming calls.
        callStateManager.onPhoneCallFinished(
            call,
            !isOutgoingCall,
            showAfterCall
        )

        // Trigger reset:
        clear()
    }
}

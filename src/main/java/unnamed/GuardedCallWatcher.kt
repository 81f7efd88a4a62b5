/*
 * Wraps another call-state listener and forwards each call event to it only while the permission
 * checker reports the permission as granted; otherwise the event is dropped silently.
 */
package unnamed

class GuardedCallWatcher(
    private val watcher: CallStateListener2,
    private val checkPermissionUseCase: PermissionChecker
) : CallStateListener2 {

    override fun onCallStarted(phoneNumber: String, isIncomingCall: Boolean) {
        if (!isPermitted) return
        watcher.onCallStarted(phoneNumber, isIncomingCall)
    }

    override fun onCallEnded(phoneNumber: String) {
        if (!isPermitted) return
        watcher.onCallEnded(phoneNumber)
    }

    override fun onIncomingCall(phoneNumber: String) {
        if (!isPermitted) return
        watcher.onIncomingCall(phoneNumber)
    }

    override fun onOutgoingCall(phoneNumber: String) {
        if (!isPermitted) return
        watcher.onOutgoingCall(phoneNumber)
    }

    /**
     * Read afresh on every event, so a permission granted or revoked during a call takes effect on
     * the next callback.
     */
    private val isPermitted: Boolean
        get() = checkPermissionUseCase.isGranted()
}

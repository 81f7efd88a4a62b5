package unnamed

import kotlinx.coroutines.flow.StateFlow as ValueHolder2

public interface CallStateManager {

	public fun isIdle(): Boolean

	public fun reset()

	public fun getLastCall(): CallStateMonitor

	/**
	 * Unlike getLastCall, this may return null.
	 */
	public fun getPendingCall(): CallStateMonitor?

	public fun getState(pkg: String?): PackageCallState.Status

	public fun setState(pkg: String?, state: PackageCallState.Status)

	public fun setGlobalState(state: PackageCallState.Status)

	public fun release()

	public fun getCallStates(): ValueHolder2<CallState?>

	fun hasActiveCalls(): Boolean

	public fun addCallState(callState: CallState)

	public fun tryEnd(checkIdle: Boolean): Boolean
}

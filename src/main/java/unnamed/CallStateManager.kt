/*
 * Declares call tracking: a state for each package name (null allowed), a global state setter, the
 * last and pending monitors, and a StateFlow of added call states.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

public interface CallStateManager {

	public fun isIdle(): Boolean

	public fun reset()

	public fun getLastCall(): CallStateMonitor

	public fun getPendingCall(): CallStateMonitor?

	public fun getState(pkg: String?): CallStateManager3.CallState

	public fun setState(pkg: String?, state: CallStateManager3.CallState)

	public fun setGlobalState(state: CallStateManager3.CallState)

	public fun release()

	public fun getCallStates(): StateFlow<CallState?>

	fun hasActiveCalls(): Boolean

	public fun addCallState(callState: CallState)

	public fun tryEnd(checkIdle: Boolean): Boolean
}

package unnamed

import android.telecom.Call

/**
 * Returns the call held by each state that has one, and null for None.
 */
fun CallManager.CallState.toCall(): Call? {
    return when (this) {
        is CallManager.CallState.Active -> call
        is CallManager.CallState.OnHold -> call
        is CallManager.CallState.Ringing -> call
        is CallManager.CallState.Ended -> call
        is CallManager.CallState.Dialing -> call
        CallManager.CallState.None -> null
    }
}

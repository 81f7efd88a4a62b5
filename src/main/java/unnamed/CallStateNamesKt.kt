/*
 * Turns call state 0, 1 or 2 into its constant name; other values become an unknown label.
 */
package unnamed

public fun describeCallState(stateInt: Int): String {
    val state = when (stateInt) {
        1 -> "CALL_STATE_RINGING"
        0 -> "CALL_STATE_IDLE"
        2 -> "CALL_STATE_OFFHOOK"
        else -> "[Unknown : $stateInt]"
    }
    return state
}

package unnamed

import android.telephony.TelephonyManager

/**
 * One phone call state as telephony reports it: the TelephonyManager.CALL_STATE_* value, the SIM
 * subscription or slot it came from (-1 when unknown) and the number, when known.
 */
data class CallState(
    val stateType: Int,
    val subscriptionId: Int,
    val phone: String?,
) {
    /**
     * How many calls this state stands for: none while idle, one while ringing or off-hook.
     */
    fun count(): Int = if (stateType == TelephonyManager.CALL_STATE_IDLE) 0 else 1

    companion object {
        fun idle(): CallState = CallState(TelephonyManager.CALL_STATE_IDLE, -1, null)
    }
}

package unnamed

/**
 * One telephony call state (a TelephonyManager.CALL_STATE_* value) reported for a SIM: id is the
 * SIM's slot or subscription, -1 when the state is not tied to one SIM.
 */
data class CallState(
    val state: Int,
    val id: Int,
    val phoneNumber: String?,
)

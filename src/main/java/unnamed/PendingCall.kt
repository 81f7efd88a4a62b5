package unnamed

/**
 * A call seen while another call was active, held until the phone is idle again. A null number is
 * an incoming call whose number was not known yet.
 */
data class PendingCall(
    val phoneNumber: String?,
    val isIncoming: Boolean,
    val detectedAt: Long = System.currentTimeMillis(),
)

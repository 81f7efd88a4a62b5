package unnamed

/**
 * When a call became active and when it ended, in epoch milliseconds. An endTime of 0 means the
 * call is still running.
 */
data class CallDuration(
    val startTime: Long,
    val endTime: Long,
)

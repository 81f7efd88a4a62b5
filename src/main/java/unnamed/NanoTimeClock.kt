package unnamed

/**
 * Timestamp provider backed by [System.nanoTime].
 */
object NanoTimeClock: TimestampProvider() {
    /**
     * Monotonic, not wall-clock time: only differences between readings are meaningful.
     */
    override val timestamp: Long
        get() = System.nanoTime()
}

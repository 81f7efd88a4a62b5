package unnamed

/**
 * Writes content directly into a [BufferedSink].
 */
interface SinkWriter {

    /**
     * This is a suspending write, so it must be called from a coroutine.
     */
    suspend fun writeTo(sink: BufferedSink)
}

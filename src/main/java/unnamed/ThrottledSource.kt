/*
 * Wraps a content channel, pulls its bytes into a local buffer, and counts how many the consumer
 * has taken from that buffer.
 */
package unnamed

class ThrottledSource(private val delegate: ContentChannel) : ContentChannel {

    private var totalBytes = 0L
    private var readBytes = 0L

    private val buffer = Buffer3()

    override fun setCause(cause: Throwable?) {
        delegate.setCause(cause)
        buffer.close()
    }

    override fun getCause(): Throwable? = delegate.getCause()

    override fun getContentFlow(): Buffer3 {
        updateReadCount()
        return buffer
    }

    override suspend fun awaitContent(min: Int): Boolean {
        if( getContentFlow().size >= min ) {
            return true
        } else {
            return if( delegate.awaitContent(min) ) {
                updateReadCount()
                true
            } else
                false
        }
    }

    fun getTotalBytes(): Long {
        syncCounters()
        return totalBytes
    }

    fun updateReadCount() {
        // Syncing first credits what was consumed before readBytes grows by the amount readAll
        // returns.
        syncCounters()

        buffer.readAll(delegate.getContentFlow()).also {
            readBytes += it
        }
    }

    override val isClosedForRead: Boolean
        get() = buffer.exhausted() && delegate.isClosedForRead

    /**
     * Credits the bytes consumed since the last sync. For example, if 100 bytes are read and the
     * consumer takes 40, leaving 60, totalBytes gains 100 - 60 = 40 and readBytes resets to 60.
     */
    fun syncCounters() {
        totalBytes += readBytes - buffer.size
        readBytes = buffer.size
    }
}

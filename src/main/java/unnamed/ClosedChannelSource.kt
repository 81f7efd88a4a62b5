/*
 * Wraps a ByteSource2 as Attributes that can fail once. The first setCause closes the source and
 * records an IOException, and after that contentFlow and awaitContent throw the recorded cause
 * instead of reading.
 */
package unnamed

import java.io.IOException

private class ClosedChannelSource(
    private val source: ByteSource2
) : Attributes {

    @Volatile
    private var closed: CloseCause? = null

    override val isClosed: Boolean
        get() = source.exhausted()

    override val contentFlow: ByteSource2 get() {
        throw cause
            ?: return source.buffer
    }

    override val cause: Throwable?
        get() = closed?.copy()

    override fun setCause(cause: Throwable?) {
        // Later calls are ignored, so the first cause wins.
        if (closed != null) return
        source.close()
        closed = CloseCause(
            IOException(
                cause?.message ?: "Channel was cancelled",
                cause
            )
        )
    }

    override suspend fun awaitContent(min: Int): Boolean {
        throw cause
            ?: return source.request(min)
    }
}

package unnamed

import java.io.IOException
import java.io.InputStream

/**
 * Adapts a blocking InputStream to Source2. close() closes the wrapped stream.
 */
internal open class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout,
) : Source2 {
    override fun read(sink: Buffer2, byteCount: Long): Long {
        when {
            // A zero count returns before the timeout check or any segment allocation.
            byteCount == 0L   -> return 0L
            byteCount >= 0    -> try {
                timeout.throwIfReached()
                val tail     = sink.writableSegment(minimumCapacity = 1)
                // Read at most what still fits into the 8192-byte tail segment.
                val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
                // InputStream.read may return fewer bytes than asked for, or -1 at end of stream.
                val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
                if (bytesRead == -1) {
                    if (tail.pos == tail.limit) {
                        // We allocated a tail segment, but didn't end up needing it. Recycle!
                        sink.head = tail.pop()
                        SegmentPool.recycle(tail)
                    }
                    return -1
                }
                // Updates the segment limit and the buffer size together so they stay consistent.
                tail.limit += bytesRead
                sink.size += bytesRead
                return bytesRead.toLong()
            } catch (e: AssertionError) {
                if (e.isIgnorableAssertion) {
                    log(e)
                    // An ignorable assertion is reported to the caller as an IOException.
                    throw IOException(e)
                } else throw e
            }
            else              -> error("byteCount < 0: $byteCount")
        }
    }

    override fun close() =
        input.close()

    override fun timeout() = timeout

    override fun toString() = "source($input)"
}

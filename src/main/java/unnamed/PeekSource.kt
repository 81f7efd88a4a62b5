/*
 * Reads ahead in an upstream BufferedSource without consuming it. It copies bytes from the
 * upstream buffer starting at its own position, and it stops working once the upstream has been
 * read directly.
 */
package unnamed

internal class PeekSource(private val upstream: BufferedSource) : Source2 {
    private val buffer: Buffer2 = upstream.buffer
    private var segment: Segment? = buffer.head
    private var expectedPosition: Int = segment?.pos ?: -1
    private var closed: Boolean = false
    private var position = 0L

    override fun read(sink: Buffer2, byteCount: Long): Long {
        when {
            byteCount < 0 -> ErrorFormatter.format("byteCount < 0: ", byteCount)
            closed -> CoroutineErrors.fail("closed")
            // The upstream counts as used when its head segment, or that segment's read position,
            // has changed since this source last recorded it.
            segment != null &&
                    (segment !== buffer.head
                            || expectedPosition != buffer.head?.pos) -> {
                CoroutineErrors.fail("Peek source is invalid because upstream source was used")
            }
            byteCount == 0L -> return 0L
            !upstream.request(position + 1L) -> return -1L
            else -> {
                if (segment == null && buffer.head != null) {
                    segment = buffer.head
                    expectedPosition = buffer.head!!.pos
                }
                // Copies at most what is buffered past position. With 10 bytes buffered, position
                // 4 and byteCount 100, six bytes are copied and position becomes 10.
                val bytesToRead = minOf(byteCount, buffer.size - position)
                buffer.copyTo(sink, position, bytesToRead)
                position += bytesToRead
                return bytesToRead
            }
        }
        return 0L
    }

    override fun timeout(): Timeout = upstream.timeout()

    override fun close() {
        closed = true
    }
}

/*
 * Adapts an OutputStream to Sink2. The write method drains bytes from the head segments of a
 * Buffer2 into the stream and checks the timeout before each segment. Calls to close and flush
 * pass straight through to the stream.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout
) : Sink2 {

    override fun close() {
        out.close()
    }

    override fun flush() {
        out.flush()
    }

    override fun timeout() = timeout

    override fun toString() = "sink($out)"

    override fun write(source: Buffer2, byteCount: Long) {
        // Checks byteCount against the buffer's current size before any byte is written.
        Util.checkOffsetAndCount(source.size(), 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most the readable part of one segment; e.g. with 10 bytes remaining and 4
            // readable, it copies 4 and loops again.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong())
            out.write(head.data, head.pos, toCopy.toInt())

            head.pos += toCopy.toInt()
            remaining -= toCopy
            // Size drops per chunk, so it matches the bytes already consumed even if the timeout
            // or the stream throws partway through.
            source.setSize(source.size() - toCopy)

            // Recycle the head segment once it has been fully consumed
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }
}

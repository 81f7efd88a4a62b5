/*
 * Inflates compressed bytes from a buffered source with a java.util.zip.Inflater, writing the
 * output straight into the sink's tail segment. Each readInflated call uses refillInput to hand
 * the source's head segment to the inflater, inflates, then calls releaseInput to skip whatever
 * input the inflater consumed. pendingBytes carries the count handed over between those two steps.
 * read repeats this until output appears, the stream ends, or the source runs dry.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(
    val source: BufferedSource,
    val inflater: Inflater
) : Source2 {
    /**
     * Bytes from the source head currently given to the inflater but not yet skipped from the
     * source.
     */
    var pendingBytes = 0
    var closed = false

    constructor(source: Source2, inflater: Inflater) : this(
        source.buffer(),
        inflater
    )

    override fun read(sink: Buffer2, byteCount: Long): Long {
        while (true) {
            val result = readInflated(sink, byteCount)
            if (result > 0) {
                return result
            }
            // A finished stream, or one waiting for a dictionary, ends with -1. Otherwise,
            // producing no output from an exhausted source means the data was truncated.
            if (inflater.finished() || inflater.needsDictionary()) return -1L
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    @Throws(IOException::class)
    fun readInflated(sink: Buffer2, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        if (byteCount == 0L) return 0L

        try {
            val tail = sink.writableSegment(1)
            val input = tail.data
            val output = tail.limit
            // Output is capped by the room left in an 8192-byte segment; for example, a limit of
            // 8000 and a byteCount of 1000 gives 192.
            val toRead = minOf(byteCount, (8192 - output).toLong()).toInt()

            refillInput()
            val inflated = inflater.inflate(input, output, toRead)
            releaseInput()

            if (inflated > 0) {
                tail.limit += inflated
                sink.size += inflated.toLong()
                return inflated.toLong()
            }

            // A tail segment that is still empty is unlinked and returned to the pool, so the sink
            // keeps no empty segment.
            if (tail.pos == tail.limit) {
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
            }

            return 0
        } catch (e: DataFormatException) {
            // Bad compressed data is logged and reported as an IOException.
            Log3.warn(e)
            throw IOException(e)
        }
    }

    /** Feeds the source's head segment to the inflater when it needs input; returns true if the source is exhausted. */
    @Throws(IOException::class)
    fun refillInput(): Boolean {
        if (!inflater.needsInput()) return false
        if (source.exhausted()) return true

        val head = source.buffer.head

        pendingBytes = head!!.limit - head.pos
        inflater.setInput(head.data, head.pos, pendingBytes)

        return false
    }

    @Throws(IOException::class)
    fun releaseInput() {
        if (pendingBytes == 0) return
        // The inflater's remaining count is the unread input, so the difference is what it
        // consumed; for example, 100 handed over with 30 remaining skips 70 and leaves
        // pendingBytes at 30.
        val toRelease = pendingBytes - inflater.remaining
        pendingBytes -= toRelease
        source.skip(toRelease.toLong())
    }

    override fun timeout(): Timeout = source.timeout()

    override fun close() {
        // Repeated close calls do nothing. The inflater is ended before the source is closed.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }
}

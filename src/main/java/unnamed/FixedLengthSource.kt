/*
 * Wraps a source that must deliver exactly expectedLength bytes, counting bytes across read calls
 * in bytesRead. With truncate set, each read is capped at what remains and returns -1 once the
 * count is reached. An early end of stream, or a count past the limit, throws an IOException after
 * dropping the excess bytes from the sink.
 */
package unnamed

import java.io.IOException

class FixedLengthSource(
    delegate: Source3,
    private val expectedLength: Long,
    private val truncate: Boolean
) : ForwardingSource(delegate) {
    private var bytesRead = 0L

    /**
     * Keeps only the first truncationPoint bytes of this buffer by copying it aside, clearing it
     * and writing that many bytes back.
     */
    private fun Buffer2.writeTruncated(truncationPoint: Long) {
        val truncated = Buffer2()
        truncated.copyFrom(this)
        this.clear()
        this.write(source = truncated, byteCount = truncationPoint)
        truncated.clear()
    }


    override fun read(sink: Buffer2, byteCount: Long): Long {
        val bytesToRead = when {
            // Once the count is already past the limit, no further bytes are requested.
            bytesRead > expectedLength -> 0L
            truncate -> {
                val remaining = expectedLength - bytesRead
                if (remaining == 0L) return -1L
                minOf(byteCount, remaining)
            }

            else -> byteCount
        }

        return super.read(sink, bytesToRead).apply {
            if (this != -1L) {
                bytesRead += this
            }
        }.also {
            // Ending short, with -1 before expectedLength, or overshooting throws an IOException.
            if (bytesRead < expectedLength && it == -1L ||
                bytesRead > expectedLength
            ) {
                // Drop the bytes that were read past the expected length.
                if (it > 0L && bytesRead > expectedLength) {
                    // With expectedLength 10, bytesRead 8 and a read of 5 that leaves sink.size at
                    // 5, bytesRead becomes 13 and the sink keeps 5 − 3 = 2 bytes.
                    val truncationPoint = sink.size - (bytesRead - expectedLength)
                    sink.writeTruncated(truncationPoint)
                }
                log("expected ", expectedLength, " bytes but got ", bytesRead)
                throw IOException("expected $expectedLength bytes but got $bytesRead")
            }
        }
    }
}

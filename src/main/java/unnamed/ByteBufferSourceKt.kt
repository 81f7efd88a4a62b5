package unnamed

import java.nio.ByteBuffer

/**
 * Returns a [Source2] that reads the remaining bytes of this [ByteBuffer] through a slice of it,
 * so the position of this [ByteBuffer] doesn't change while the source is read.
 * Closing the returned source doesn't close the [ByteBuffer].
 *
 * @see [ByteBuffer.slice]
 */
fun ByteBuffer.asSource(): Source2 = object : Source2 {

    val buffer = slice()
    val capacity = buffer.capacity()

    override fun close() {}

    override fun read(sink: Buffer2, byteCount: Long): Long {
        // Position at capacity means every byte has been read, so -1 signals end of stream.
        if (buffer.position() == capacity) return -1
        val bufferPosition = buffer.position() + byteCount
        // Example: capacity 10, position 4, byteCount 8 gives limit 10, so 6 bytes are written.
        val endIndex = bufferPosition.toInt().coerceAtMost(capacity)
        buffer.limit(endIndex)
        val readCount = sink.write(buffer)
        return readCount.toLong()
    }
     override fun timeout() = Timeout.NONE
}

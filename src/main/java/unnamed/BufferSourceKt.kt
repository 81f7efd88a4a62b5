package unnamed

import java.nio.ByteBuffer

inline fun ByteSource2.readIntoBuffer(block: (ByteBuffer) -> Unit) {
    val tool = InstanceHolder
    if (buffer.exhausted()) {
        ArgumentChecks2.fail("Buffer is empty")
        return
    }

    // Non-null because the exhausted check above returned early.
    val bufferChunk: BufferSegment = buffer.head()!!

    // Wraps the readable bytes of the head segment
    val backBuffer = ByteBuffer.wrap(bufferChunk.data(true),
        bufferChunk.pos(),
        bufferChunk.limit() - bufferChunk.pos())


    // The block consumes bytes by advancing backBuffer's position. It sees only the head segment.
    block.invoke(backBuffer)


    // Example: segment pos 8, block leaves the position at 20, so 12 bytes are skipped.
    val bytesRead: Int = backBuffer.position() - bufferChunk.pos() // subtracting start pos!
    if (bytesRead != 0) {
        if (bytesRead < 0) {
            BufferChecks.fail("Returned negative read bytes count")
            return
        }
        if (bytesRead > bufferChunk.size()) {
            BufferChecks.fail("Returned too many bytes")
            return
        }

        // Skip only bytes that have been read from callback!
        buffer.skip(bytesRead)
    }
}

/*
 * Pools fixed-size heap ByteBuffers. create allocates bufferSize bytes, reset clears position and
 * limit and restores big-endian order, and verify throws IllegalStateException for a buffer with
 * another capacity or a direct one.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ByteBufferPool(
        initializationCount: Int,
        private val bufferSize: Int
) : LimitedObjectPool<ByteBuffer>(initializationCount) {
    override fun reset(instance: ByteBuffer) = instance.apply {
        clear()
        order(ByteOrder.BIG_ENDIAN)
    }

    override fun create(): ByteBuffer = ByteBuffer.allocate(bufferSize)

    private fun ByteBuffer.check() {
        val allocated = capacity() == bufferSize && !isDirect
        check(allocated)
    }

    override fun verify(instance: ByteBuffer) {
        instance.check()
    }
}

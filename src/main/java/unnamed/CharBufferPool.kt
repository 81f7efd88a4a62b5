/*
 * Hands out and takes back arrays of exactly 16384 chars through BaseCharArrayPool; release throws
 * IllegalArgumentException for any other size instead of recycling it.
 */
package unnamed

/**
 * Pool of char buffers of exactly [BUFFER_SIZE] chars.
 */
internal object CharBufferPool : BaseCharArrayPool() {

    private const val BUFFER_SIZE = 16384

    fun take(): CharArray =
        super.take(BUFFER_SIZE)

    fun release(instance: CharArray) {
        if (instance.size != BUFFER_SIZE) {
            throw IllegalArgumentException("Inconsistent internal invariant: unexpected array size ${instance.size}")
        }

        super.recycle(instance)
    }
}

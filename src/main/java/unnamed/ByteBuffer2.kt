/*
 * Growable byte list: the constructor array's bytes count as already appended, append writes after
 * them, and build returns a copy trimmed to the used size.
 */
package unnamed

// This class can be considered as a ByteArrayList
@PublishedApi
internal class ByteBuffer2 internal constructor(
        // Underlying data
        private var data: ByteArray
) : ArrayBuilder<ByteArray>() {
    private var size: Int

    init {
        size = data.size
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to at least double the current size, so a 10-byte array that needs 11 becomes
            // 20.
            data = data.copyOf(maxOf(requiredCapacity, data.size * 2))
        }
    }

    override fun size(): Int = size

    override fun build(): ByteArray = data.copyOf(size())

    fun append(c: Byte) {
        ensureCapacity()
        data[size++] = c
    }
}

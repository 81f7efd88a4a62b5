/*
 * Accumulates chars into a growable buffer that starts with existing data, and build copies out
 * only the filled part.
 */
package unnamed

@PublishedApi
internal class CharArrayBuilder(bufferWithData: CharArray) : ArrayBuilder<CharArray>() {
    private var buffer: CharArray = bufferWithData
    private var length: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity)
            // Grows to at least double the current size, so an empty initial array becomes a
            // 10-slot buffer after the init call.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
    }

    override val size: Int get() = length

    fun append(c: Char) {
        ensureCapacity()
        buffer[length++] = c
    }

    override fun build(): CharArray = buffer.copyOf(size)
}

/*
 * Collects unsigned bytes into a growable array: each append writes at index size, growth at least
 * doubles capacity, and toByteArray or getBoxedBuffer return a copy trimmed to size.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal class ByteArrayBuilder(
    private var buffer: UByteArray
) : ArrayBuilder<UByte>() {
    @PublishedApi
    internal override var size: Int = buffer.size

    /**
     * size is already set from the initial buffer here, so bytes passed in are kept and appends
     * follow them.
     */
    init {
        ensureCapacity(10)
    }

    override fun getBoxedBuffer(): Any = toByteArray()

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    @PublishedApi
    internal fun append(c: UByte) {
        ensureCapacity()
        buffer[size++] = c
    }

    @PublishedApi
    internal fun toByteArray(): UByteArray = buffer.copyOf(size)
}

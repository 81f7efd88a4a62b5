package unnamed

/**
 * Builder class for [ShortArray] values.
 */
@PublishedApi
internal class ShortArrayBuilder(
    bufferWithData: ShortArray
) : ArrayBuilder<ShortArray>() {
    public var buffer: ShortArray = bufferWithData
    override var size: Int = bufferWithData.size

    init {
        // Reserves at least ten slots so early appends skip reallocation.
        ensureCapacity(10)
    }

    /**
     * Appends a new [value] to the end of the array builder.
     */
    public fun append(value: Short) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Takes the larger of the request and double the current length, e.g. 10 grows to 20.
            val newSize = requiredCapacity.coerceAtLeast(buffer.size * 2)
            buffer = buffer.copyOf(newSize)
        }
    }

    /**
     * Drops spare capacity; the copy has exactly size elements.
     */
    override fun toArray(): ShortArray =
        buffer.copyOf(size)
}

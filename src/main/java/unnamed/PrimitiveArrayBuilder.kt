/*
 * Growable ULongArray builder that starts full with the given data, writes each appended value at
 * index size, and builds a copy trimmed to size.
 */
package unnamed

@PublishedApi
@ExperimentalUnsignedTypes
internal class PrimitiveArrayBuilder(bufferWithData: ULongArray) : ArrayBuilder() {
    var buffer: ULongArray = bufferWithData
    var size: Int = buffer.size

    init {
        ensureCapacity(10)
    }

    override fun build(): Any = toArray()

    public override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the current length, e.g. 10 elements needing room for 11
            // become 20.
            buffer = buffer.copyOf(
                newSize = requiredCapacity.coerceAtLeast(buffer.size * 2)
            )
        }
    }

    override fun size(): Int = size

    fun append(c: ULong) {
        ensureCapacity()
        buffer[size()] = c
        size = size() + 1
    }

    fun toArray(): ULongArray {
        return buffer.copyOf(size())
    }
}

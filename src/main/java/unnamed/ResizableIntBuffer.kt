/*
 * Growable UInt buffer: add appends after making room, and toArray copies only the first size
 * slots; size starts at the wrapped array's length.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal class ResizableIntBuffer(private var buffer: UIntArray): ArrayBuilder() {
	var size: Int = buffer.size

	init {
		ensureCapacity(10)
	}

	override fun ensureCapacity(requiredCapacity: Int) {
		if (buffer.size < requiredCapacity) {
			// Grows to at least double, e.g. capacity 10 needing 11 becomes 20.
			val newCapacity = maxOf(requiredCapacity, 2 * buffer.size)
			buffer = buffer.copyOf(newCapacity)
		}
	}

	override fun toObjectArray(): Any = toArray()
	override fun size(): Int {
		return size
	}

	fun add(c: UInt) {
		ensureCapacity()
		buffer[size++] = c
	}

	fun toArray(): UIntArray {
		return buffer.copyOf(size())
	}
}

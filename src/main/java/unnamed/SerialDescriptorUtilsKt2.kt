/*
 * Exposes a serialization descriptor's child element descriptors and element names as Iterables
 * that read positions on demand. Each iterator() call builds a fresh counter, so the same Iterable
 * can be walked more than once.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

fun elementsOf(descriptor: SerialDescriptor): Iterable<SerialDescriptor> {
    return object : Iterable<SerialDescriptor> {
        override fun iterator(): Iterator<SerialDescriptor> = SerialDescriptorIterator(descriptor)
    }
}

fun namesOf(descriptor: SerialDescriptor): Iterable<String> {
    return object : Iterable<String> {
        override fun iterator(): Iterator<String> = SerialDescriptorNameIterator(descriptor)
    }
}

// index counts the elements still to visit; the element position is elementsCount - index.
class SerialDescriptorIterator(private val descriptor: SerialDescriptor) : Iterator<SerialDescriptor> {
    private var index = descriptor.elementsCount
    /**
     * The post-decrement reads the position before shrinking the count: with 3 elements,
     * successive calls read positions 0, 1, then 2.
     */
    override fun next(): SerialDescriptor = descriptor.getElementDescriptor(descriptor.elementsCount - index--)
    override fun hasNext(): Boolean = index > 0
}

/**
 * Mirrors the descriptor iterator but yields getElementName for each position.
 */
class SerialDescriptorNameIterator(private val descriptor: SerialDescriptor) : Iterator<String> {
    private var index = descriptor.elementsCount
    override fun next(): String = descriptor.getElementName(descriptor.elementsCount - index--)
    override fun hasNext(): Boolean = index > 0
}

package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

/**
 * A base class for the serializers of collection-like types that are written element by element.
 *
 * @param Element type of the element in the collection.
 * @param Collection type that this serializes.
 * @param elementSerializer an instance of the relevant child of [KSerializer] for [Element].
 */
@PublishedApi
internal abstract class CollectionSerializer2<Element, Collection, Builder> (
    private val elementSerializer: KSerializer<Element>
) : CollectionSerializer<Element, Collection, Builder>() {
    /**
     * Size must be non-negative here: a negative size means the element count is unknown, and this
     * path cannot loop over an unknown count.
     */
    final override fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int) {
        require(size >= 0) { "Size must be known in advance when using READ_ALL" }
        // Indices run from startIndex to startIndex + size - 1 in order, so they are not checked
        // one by one.
        for (i in 0 until size) readElement(decoder, startIndex + i, builder, false)
    }

    /**
     * Read the [index]th element from [decoder] and merge it with the [builder].
     * This functions effectively merges deserialization and [insert] steps.
     *
     * @param index in the collection currently being parsed
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) =
        insert(builder, index, decoder.decodeSerializableElement(descriptor, index, elementSerializer))

    /**
     * Inserts [element] at [index] into [builder].
     */
    protected abstract fun insert(builder: Builder, index: Int, element: Element)

    /**
     * Serializes the collection by delegating to [elementSize] and [elementIterator]
     */
    public override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.elementSize()
        // Read once so that beginCollection and endStructure get the same descriptor.
        val descriptor = this.descriptor
        val collectionDescriptor = encoder.beginCollection(descriptor, size)
        val iterator = value.elementIterator()
        // Exactly size elements are written, so the iterator must yield at least elementSize()
        // items or next() throws; any extra items are dropped.
        for (i in 0 until size) {
            collectionDescriptor.encodeSerializableElement(this.descriptor, i, elementSerializer, iterator.next())
        }
        collectionDescriptor.endStructure(descriptor)
    }

    public abstract override val descriptor: SerialDescriptor
}

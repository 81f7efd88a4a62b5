/*
 * Base serializer for collection types that decodes into a mutable builder and then converts the
 * builder to the collection. decodeCollection starts from a builder made from a previous
 * collection, or from a new one, and appends decoded elements after the builder's current size.
 * Subclasses supply the builder operations and the element reading.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.decodeStructure

sealed class CollectionSerializer<Element, Collection, Builder> : KSerializer<Collection> {
    override fun deserialize(decoder: Decoder): Collection = decodeCollection(decoder, null)

    fun decodeCollection(
        decoder: Decoder,
        previous: Collection?,
    ): Collection {
        val builder =
            previous?.toBuilder() ?: createBuilder()
        // Decoded indices are offset by this start. For example, with a previous collection of 3
        // elements, decoded index 0 is written at position 3.
        val startIndex = builder.builderSize()
        decoder.decodeStructure(descriptor) {
            // In sequential mode the size is read up front and all elements are read in one call.
            // Otherwise indices are read one at a time until DECODE_DONE.
            if (decodeSequentially()) {
                readAll(this, builder, startIndex, decodeSize(this, builder))
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> readElement(this, startIndex + index, builder)
                    }
                }
            }
        }
        return builder.toCollection()
    }

    fun decodeSize(
        decoder: CompositeDecoder,
        builder: Builder,
    ): Int {
        val size = decoder.decodeCollectionSize(descriptor)
        builder.ensureCapacity(size)
        return size
    }

    abstract fun readAll(
        decoder: CompositeDecoder,
        builder: Builder,
        startIndex: Int,
        size: Int,
    )

    abstract fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean = true,
    )

    abstract fun Builder.builderSize(): Int

    abstract fun Builder.toCollection(): Collection

    abstract fun Collection.elementIterator(): Iterator<Element>

    abstract fun Collection.elementSize(): Int

    abstract fun createBuilder(): Builder

    abstract fun Collection.toBuilder(): Builder

    abstract fun Builder.ensureCapacity(
        size: Int,
    )
}

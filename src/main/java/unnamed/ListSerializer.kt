/*
 * Serializes lists through an ArrayList builder, supplying the builder hooks that
 * SetSerializerBase drives and describing the result as an ArrayList.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class ListSerializer<E>(element: KSerializer<E>) : SetSerializerBase<E, List<E>, ArrayList<E>>(element) {
    override val descriptor: SerialDescriptor = ArrayListDescriptor(element.descriptor)

    override fun createBuilder(): ArrayList<E> = ArrayList()

    override fun builderSize(builder: ArrayList<E>): Int = builder.size

    override fun ensureBuilderCapacity(builder: ArrayList<E>, capacity: Int) { builder.ensureCapacity(capacity) }

    /**
     * Inserts at the given index and shifts later elements, so the index must lie within 0..size.
     */
    override fun insertIntoBuilder(builder: ArrayList<E>, index: Int, element: E) { builder.add(index, element) }

    /**
     * An ArrayList source is reused as the builder as is, while any other list is copied into a
     * new ArrayList.
     */
    override fun toBuilder(source: List<E>): ArrayList<E> = source as? ArrayList<E> ?: ArrayList(source)

    /**
     * Returns the builder itself, with no copy.
     */
    override fun toList(builder: ArrayList<E>): List<E> = builder
}

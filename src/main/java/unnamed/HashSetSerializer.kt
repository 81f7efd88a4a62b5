/*
 * Serializes a Set as a HashSet through the shared set-serializer base: decoding creates an empty
 * HashSet, adds each element and returns that set unchanged as the result.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class HashSetSerializer<E>(eSerializer: KSerializer<E>) :
    SetSerializerBase<E, Set<E>, HashSet<E>>(eSerializer) {
    override val descriptor: SerialDescriptor = SetDescriptor(eSerializer.descriptor)

    /**
     * A HashSet input is used as is; any other set is copied into a new HashSet.
     */
    override fun toBuilder(values: Set<E>): HashSet<E> =
        (values as? HashSet<E>) ?: HashSet(values)

    override fun toResult(builder: HashSet<E>): Set<E> = builder

    /**
     * The index is ignored, so duplicate elements collapse into one.
     */
    override fun HashSet<E>.insertElement(index: Int, element: E): Unit {
        add(element)
    }

    override fun HashSet<E>.ensureCapacity(size: Int) {

    }

    override fun HashSet<E>.sizeOf(): Int = size

    override fun createBuilder(): HashSet<E> = hashSetOf()
}

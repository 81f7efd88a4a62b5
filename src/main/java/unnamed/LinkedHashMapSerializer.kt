/*
 * Serializes maps through MapLikeSerializer, decoding into a LinkedHashMap so entry order is kept,
 * and returning that builder itself as the result.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class LinkedHashMapSerializer<K, V>(
    kSerializer: KSerializer<K>,
    vSerializer: KSerializer<V>
) : MapLikeSerializer<K, V, Map<K, V>, LinkedHashMap<K, V>>(
    kSerializer,
    vSerializer
) {

    override val descriptor: SerialDescriptor = LinkedHashMapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun createBuilder(): LinkedHashMap<K, V> =
        LinkedHashMap<K, V>()

    /**
     * Counts each entry as two elements, a key and a value.
     */
    override fun builderSize(builder: LinkedHashMap<K, V>): Int =
        builder.size * 2

    override fun Map<K, V>.builderIterator(): Iterator<Map.Entry<K, V>> =
        entries.iterator()

    override fun Map<K, V>.collectionSize(): Int =
        size

    override fun Map<K, V>.toBuilder(): LinkedHashMap<K, V> =
        this as? LinkedHashMap ?: LinkedHashMap(this)

    override fun LinkedHashMap<K, V>.toResult(): Map<K, V> = this

    override fun checkCapacity(builder: LinkedHashMap<K, V>, size: Int) {}
}

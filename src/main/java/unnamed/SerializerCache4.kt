package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Cache for serializers keyed by class: keeps one [SerializerHolder] per class and computes the serializer
 * only when no cached one matches the requested class.
 */
class SerializerCache4<T>(private val computeSerializer: (kClass: KClass<*>) -> KSerializer<T>) :
    SerializerProvider<T> {

    /**
     * One holder per class; the holder's reference may be empty, in which case a new serializer is
     * computed.
     */
    private val cache = ClassScopedCache<SerializerHolder<T>>()

    override fun serializerFor(kClass: KClass<Any>): KSerializer<T>? {
        // Built before the lookup so computeSerializer runs only when the entry has no usable
        // holder.
        val generator = {
            SerializerHolder(computeSerializer(kClass))
        }
        val entry = cache.get(kClass.java)
        // New holder is created if needed
        return (entry.reference.get() ?: entry.getOrCompute(generator)).serializer
    }
}

package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Provides retrieval of serializers by class, while caching the results
 * of the [compute] function.
 */
internal class SerializerCache<T: Any>(
    private val compute: (KClass<*>) -> KSerializer<T>,
): SerializerProvider<T> {
    private val cache = ConcurrentHashMap<Class<*>, SerializerHolder<T>>()
    override fun serializerFor(key: KClass<Any>): KSerializer<T>? {
        val keyClass = key.java
        // Keyed by Java class. Under a race, compute can run more than once for the same class.
        // putIfAbsent keeps the first holder, so every caller gets the same serializer.
        var holder = cache[keyClass]
        // No value present, regenerate:
        if (holder == null) {
            holder = SerializerHolder(compute(key))
            val previous = cache.putIfAbsent(keyClass, holder)
            if (previous != null) {
                holder = previous
            }
        }
        return holder.serializer
    }
}

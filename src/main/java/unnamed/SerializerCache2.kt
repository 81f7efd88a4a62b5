package unnamed

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.Result
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

// A cache of serializers for parameterized classes like List<T>.
// Keeps one serializer result for each combination of class and type arguments, in two levels:
// - Outer level matches by the Java class of the KClass
// - Inner level matches by the list of wrapped type arguments
// Failures of the factory are cached as well.
internal class SerializerCache2<T>(
    private val compute: (kClass: KClass<Any>, kTypes: List<KType>) -> KSerializer<T>
) : TypeResolver2<T> {
    // Outer map is concurrent. Inner is individual for each class
    private val cache = ConcurrentHashMap<Class<*>, SerializerCache3<T>>()

    override fun resolve(key: KClass<Any>, types: List<KType>): Result<KSerializer<T>> {
        val jClass = key.java
        // Two threads may both miss and each build an inner cache. putIfAbsent keeps the first one
        // and the loser adopts it, so every caller for a class shares one map.
        var serializerCache: SerializerCache3<T>? = cache[jClass]
        if (serializerCache == null) {
            serializerCache = SerializerCache3()
            val previous: SerializerCache3<T>? =
                cache.putIfAbsent(jClass, serializerCache)
            if (previous != null) {
                serializerCache = previous
            }
        }
        // A fresh list is built on each call, so lookups depend on list equality of the wrappers,
        // not identity.
        val wrappedTypes: MutableList<KTypeWrapper> = ArrayList(types.size)
        for (kType in types) {
            wrappedTypes.add(KTypeWrapper(kType))
        }
        val serializerMap: ConcurrentHashMap<List<KTypeWrapper>, Result<KSerializer<T>>> = serializerCache.serializers
        var result: Result<KSerializer<T>>? = serializerMap[wrappedTypes]
        if (result == null) {
            // runCatching stores failures too, so a failing factory is not retried. Concurrent
            // misses may each run compute, but only the first stored result is returned to
            // everyone.
            val serializer: Result<KSerializer<T>> = runCatching { compute(key, types) }
            result = serializerMap.putIfAbsent(wrappedTypes, serializer)
            if (result == null) result = serializer
        }
        return result
    }
}

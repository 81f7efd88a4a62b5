/*
 * Caches serializer lookups, failures included as Result, per type-wrapper list.
 */
package unnamed

import kotlinx.serialization.KSerializer
import java.util.concurrent.ConcurrentHashMap

class SerializerCache3<T> {
    internal val serializers = ConcurrentHashMap<List<KTypeWrapper>, Result<KSerializer<T>>>()
}

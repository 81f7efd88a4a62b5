package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Looks up serializers by class.
 */
public interface SerializerProvider<out T> {

    /**
     * Returns the serializer for [key], or null if there is none.
     */
    public fun serializerFor(key: KClass<Any>): KSerializer<T>?
}

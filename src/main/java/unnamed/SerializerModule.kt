package unnamed

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

/**
 * Looks up serializers at runtime: contextual ones by class and polymorphic ones by base class.
 */
sealed class SerializerModule {

    abstract fun registerSerializers(collector: SerializersModuleCollector)

    /**
     * Type-argument serializers default to empty, for classes without type parameters.
     */
    abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    abstract val isEmpty: Boolean

    /**
     * The class name can be null, so lookup must handle input without one.
     */
    internal abstract fun <T : Any> getPolymorphic(baseClass: KClass<in T>, serializedClassName: String?): Deserializer<T>?
    internal abstract fun <T : Any> getPolymorphicSerializer(baseClass: KClass<in T>, value: T): SerializableHolder<T>?
}

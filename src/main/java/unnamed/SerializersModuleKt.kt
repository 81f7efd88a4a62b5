/*
 * Provides an empty serializer module and two ways to combine modules into one new module through
 * a SerializersModuleBuilder.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * The trailing false is passed together with five empty maps.
 */
val EmptyModule: SerializersModule =
    SerializersModuleImpl(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), false)
/**
 * Includes this module first, then copies every registration from other with the overwrite flag
 * set to true, so on any key present in both modules the entry from other is the one kept.
 */
operator fun SerializersModule.plus(other: SerializersModule): SerializersModule =
        SerializersModuleBuilder().apply {
            include(this@plus)
            // Copies every registration of [other] into this builder
            other.registerSerializers(object : SerializerCollector {
                override fun <Base : Any> registerDefaultDeserializer(
                    baseClass: KClass<Base>,
                    defaultDeserializerProvider: (className: String?) -> DecodingStrategy<Base>?
                ) {
                    this@apply.putDefaultDeserializer(baseClass, defaultDeserializerProvider, true)
                }

                override fun <Base : Any> registerDefaultSerializer(
                    baseClass: KClass<Base>,
                    defaultSerializerProvider: (value: Base) -> EncodingStrategy<Base>?
                ) {
                    this@apply.putDefaultSerializer(baseClass, defaultSerializerProvider, true)
                }

                override fun <Base : Any, Sub : Base> registerPolymorphic(
                    baseClass: KClass<Base>,
                    actualClass: KClass<Sub>,
                    actualSerializer: KSerializer<Sub>
                ) {
                    this@apply.putPolymorphicSerializer(baseClass, actualClass, actualSerializer, true)
                }

                override fun <T : Any> registerContextual(kClass: KClass<T>, serializer: KSerializer<T>) {
                    this@apply.putContextualProvider(kClass, ContextualEntry.Fixed(serializer), true)
                }

                override fun <T : Any> registerContextualProvider(
                    kClass: KClass<T>,
                    provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>
                ) {
                    this@apply.putContextualProvider(kClass, ContextualEntry.WithTypeArguments(provider), true)
                }
            })
        }.build()

/**
 * Unlike plus, merge includes both modules, this one first, so for overlapping keys the builder's
 * include rules decide instead of a forced overwrite.
 */
public fun SerializersModule.merge(other: SerializersModule): SerializersModule =
        SerializersModuleBuilder().apply {
            include(this@merge)
            include(other)
        }.build()

/*
 * Serializes a value with a serializer chosen at runtime from the encoder's or decoder's
 * SerializersModule, or from a given fallback. Both directions go through serializerFor, so the
 * lookup runs again on every call and nothing is cached. The descriptor is marked contextual and
 * tied to the serialized class.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

class ContextualSerializer<T : Any>(
    val serializableClass: KClass<T>,
    val fallbackSerializer: KSerializer<T>?,
    typeArgumentsSerializers: Array<KSerializer<*>>
) : KSerializer<T> {
    val typeArgumentsSerializers: List<KSerializer<*>> = typeArgumentsSerializers.asList()

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "kotlinx.serialization.ContextualSerializer",
        SerialKind.CONTEXTUAL
    ) {
        // Copies the fallback's annotations into the descriptor, or uses an empty list when there
        // is no fallback.
        annotations = fallbackSerializer?.descriptor?.annotations ?: emptyList()
    }.withContext(serializableClass)

    /**
     * The module's contextual registration for the class and its type-argument serializers wins,
     * then fallbackSerializer, then serializerNotRegistered for the class.
     */
    fun serializerFor(serializersModule: SerializersModule): KSerializer<T> =
        serializersModule.getContextual(serializableClass, typeArgumentsSerializers)
            ?: fallbackSerializer
            ?: serializableClass.serializerNotRegistered()

    override fun deserialize(decoder: Decoder): T =
        decoder.decodeSerializableValue(serializerFor(decoder.serializersModule))

    override fun serialize(encoder: Encoder, value: T) =
        encoder.encodeSerializableValue(serializerFor(encoder.serializersModule), value)
}

/*
 * Serializes Kotlin Boolean values for kotlinx.serialization as a primitive BOOLEAN kind named
 * kotlin.Boolean, passing straight through to the encoder's and decoder's boolean calls.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object BooleanSerializer : KSerializer<Boolean> {
    /**
     * Descriptors are told apart by serial name, so this name must not clash with another
     * serializer's.
     */
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)
    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeBoolean()
}

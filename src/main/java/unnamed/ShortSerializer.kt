/*
 * Serializes a Short by delegating directly to the encoder's and decoder's short primitives,
 * described by a primitive descriptor named "kotlin.Short" of ShortKind.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object ShortSerializer : KSerializer<Short> {
  override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Short", PrimitiveKinds.ShortKind)

  override fun serialize(encoder: Encoder, value: Short) {
    encoder.encodeShort(value)
  }

  override fun deserialize(decoder: Decoder): Short = decoder.decodeShort()
}

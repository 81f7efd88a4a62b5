/*
 * kotlinx.serialization serializer for Int. It writes and reads the value through the encoder's
 * and decoder's int methods, under the primitive descriptor kotlin.Int.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object IntSerializer : KSerializer<Int> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT)

  override fun serialize(encoder: Encoder, value: Int) {
    encoder.encodeInt(value)
  }

  override fun deserialize(decoder: Decoder): Int =
    decoder.decodeInt()
}

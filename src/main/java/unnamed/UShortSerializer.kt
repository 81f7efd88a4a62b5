/*
 * Encodes a UShort as a Short in an inline descriptor with the same bits. For example, 65535 is
 * written as -1 and read back as 65535 through toShort and toUShort.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor =
        createPassthroughDescriptor("kotlin.UShort", Short.shortSerializer())

    override fun deserialize(decoder: Decoder): UShort =
        decoder.decodeInline(descriptor).decodeShort().toUShort()

    override fun serialize(encoder: Encoder, value: UShort) {
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }
}

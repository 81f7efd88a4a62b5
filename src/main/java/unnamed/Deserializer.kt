package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Contract for decoding a T from a Decoder, with its descriptor.
 */
interface Deserializer<T> {
    fun deserialize(decoder: Decoder): T
    val descriptor: SerialDescriptor
}

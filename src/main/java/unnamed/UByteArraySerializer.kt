/*
 * Serializes a UByteArray as inline signed bytes, converting each element with toByte on write and
 * toUByte on read so that the bit pattern is kept.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.UByte
import kotlin.UByteArray

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

@ExperimentalUnsignedTypes
@PublishedApi
internal object UByteArraySerializer : KSerializer<UByteArray>,
    PrimitiveArraySerializer<UByte, UByteArray, ByteArrayBuilder>(UByte.serializer()) {

    override val UByteArray.collectionSize: Int get() = size

    override fun UByteArray.toBuilder(): ByteArrayBuilder = ByteArrayBuilder(this)

    override fun empty(): UByteArray = UByteArray(0)

    override fun encodeContent(encoder: Encoder2, content: UByteArray, size: Int) {
        for (i in 0 until size)
            // Only the first size elements are written; for example, UByte 200 is encoded as byte
            // -56.
            encoder.encodeInlineElement(descriptor, i).encodeByte(content[i].toByte())
    }

    override fun readElement(decoder: Decoder2, index: Int, builder: ByteArrayBuilder, checkIndex: Boolean) {
        // A decoded byte -1 becomes UByte 255 and is appended in arrival order.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte())
    }
}

/*
 * Serializes ULongArray as a sequence of inline elements. Each ULong is stored as the signed Long
 * with the same bits. The shared primitive-array base class handles framing and builder growth,
 * using sizeOf, toBuilder and emptyContent.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.ULong
import kotlin.ULongArray

import kotlinx.serialization.KSerializer

@ExperimentalUnsignedTypes
@PublishedApi
internal object ULongArraySerializer : PrimitiveArraySerializer<ULong, ULongArray, ULongArrayBuilder>(ULong.serializer()),
    KSerializer<ULongArray> {
    override fun ULongArray.sizeOf(): Int = size
    override fun ULongArray.toBuilder(): ULongArrayBuilder = ULongArrayBuilder(this)
    override fun emptyContent(): ULongArray = ULongArray(0)
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ULongArrayBuilder, checkIndex: Boolean) {
        // toULong reinterprets the bits, so an encoded -1 decodes to ULong.MAX_VALUE.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeLong().toULong())
    }

    override fun writeContent(encoder: CompositeEncoder, content: ULongArray, size: Int) {
        for (i in 0 until size)
            // Only the first size elements are written. toLong is the exact inverse of the toULong
            // used when reading.
            encoder.encodeInlineElement(descriptor, i).encodeLong(content[i].toLong())
    }
}

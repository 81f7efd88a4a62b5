/*
 * Serializes UShortArray as a primitive array. Each element is written as a signed Short and
 * turned back into UShort on reading, so values above 32767 travel as negative shorts.
 */
package unnamed

import kotlinx.serialization.KSerializer

@ExperimentalUnsignedTypes
@PublishedApi
internal object UShortArraySerializer : KSerializer<UShortArray>,
    PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(UShort.ushortSerializer()) {

    override fun UShortArray.sizeOfArray(): Int {
        return size
    }

    override fun readElement(decoder: Decoder2, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        // Each decoded short is converted back through toUShort, so -1 becomes 65535.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeShort().toUShort())
    }

    override fun UShortArray.toBuilder(): UShortArrayBuilder {
        return UShortArrayBuilder(this)
    }

    override fun empty(): UShortArray {
        return UShortArray(0)
    }

    override fun writeContent(encoder: Encoder2, content: UShortArray, size: Int) {
        // Only the first size elements are written, even if the array is longer.
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeShort(content[i].toShort())
        }
    }
}

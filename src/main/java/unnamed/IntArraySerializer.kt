/*
 * Serializes IntArray as a list of Int elements through the library's PrimitiveArraySerializer
 * base: encoding writes each element by its index, and decoding appends every decoded int to an
 * IntArrayBuilder.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.IntArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object IntArraySerializer : KSerializer<IntArray>,
    PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(Int.serializer()) {
    override fun IntArray.collectionSize(): Int = size

    override fun empty(): IntArray = IntArray(0)

    override fun IntArray.toBuilder(): IntArrayBuilder = IntArrayBuilder(this)

    override fun CompositeEncoder.writeContent(content: IntArray, size: Int) {
        for (i in 0 until size) encodeIntElement(descriptor, i, content[i])
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: IntArrayBuilder, checkIndex: Boolean) {
        // Elements are stored in the order they arrive; index is only passed to the decoder and is
        // not used as a position.
        builder.append(decoder.decodeIntElement(descriptor, index))
    }
}

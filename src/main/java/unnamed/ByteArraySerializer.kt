/*
 * Serializes ByteArray values as a sequence of byte elements, built on the primitive-array base
 * serializer. Encoding writes each byte under its own index. Decoding appends each decoded byte to
 * a ByteBuffer2 builder, which toBuilder can start from an existing array.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

@PublishedApi
internal object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteBuffer2>(Byte.serializer()),
    KSerializer<ByteArray> {

    override fun ByteArray.collectionSize(): Int {
        return size
    }

    override fun ByteArray.toBuilder(): ByteBuffer2 {
        return ByteBuffer2(this)
    }

    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteBuffer2, checkIndex: Boolean) {
        builder.append(decoder.decodeByteElement(descriptor, index))
    }

    /**
     * Only indices 0 until size are written, so size must not be larger than content.size or the
     * array access throws.
     */
    override fun CompositeEncoder.writeContent(content: ByteArray, size: Int) {
        for (i in 0 until size) {
            encodeByteElement(descriptor, i, content[i])
        }
    }

}

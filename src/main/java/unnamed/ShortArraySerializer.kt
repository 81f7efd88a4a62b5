/*
 * Serializes a ShortArray as a list of Short elements. Encoding writes each element by its index,
 * and decoding appends each element to a growable builder that then becomes the array.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ShortArraySerializer : KSerializer<ShortArray>,
    PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(Short.serializer()) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeShortElement(descriptor, index))
    }

    override fun ShortArray.collectionSize(): Int = size

    override fun ShortArray.toBuilder(): ShortArrayBuilder = ShortArrayBuilder(this)

    override fun empty(): ShortArray = ShortArray(0)

    /**
     * Writes only the first size elements, so size must not exceed content.size.
     */
    override fun CompositeEncoder.writeContent(content: ShortArray, size: Int) {
        for (i in 0 until size)
            encodeShortElement(descriptor, i, content[i])
    }
}

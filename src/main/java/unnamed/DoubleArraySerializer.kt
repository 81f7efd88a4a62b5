/*
 * Serializes a DoubleArray as a list of Double elements. Encoding writes each element by its
 * index. Decoding appends each decoded value to a DoubleArrayBuilder.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object DoubleArraySerializer : PrimitiveArraySerializer<kotlin.Double, kotlin.DoubleArray, DoubleArrayBuilder>(
    Double.serializer()
), KSerializer<DoubleArray> {
    override fun DoubleArray.collectionSize(): Int  = size

    override fun DoubleArray.toBuilder(): DoubleArrayBuilder = DoubleArrayBuilder(this)

    override fun emptyCollection(): DoubleArray  = DoubleArray(0)

    /**
     * checkIndex is not used, so the builder's element order follows the order of decoding.
     */
    override fun readElement(decoder: Decoder2, elementIndex: Int, content: DoubleArrayBuilder, checkIndex: Boolean) {
        content.append(decoder.decodeDoubleElement(descriptor, elementIndex))
    }

    /**
     * Only the first size elements are written, so size must not exceed content.size or indexing
     * throws.
     */
    override fun writeContent(encoder: Encoder2, content: DoubleArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeDoubleElement(descriptor, i, content[i])
    }

}

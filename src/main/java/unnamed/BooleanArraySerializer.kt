/*
 * Serializes a BooleanArray as a sequence of boolean elements. On decode it feeds a
 * BooleanArrayBuilder one element at a time, and on encode it writes the first size entries by
 * index.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer

@PublishedApi
internal object BooleanArraySerializer : PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(Boolean.serializer()),
    KSerializer<BooleanArray> {
    override fun BooleanArray.collectionSize(): Int = size
    override fun BooleanArray.toBuilder(): BooleanArrayBuilder = BooleanArrayBuilder(this)
    override fun empty(): BooleanArray = BooleanArray(0)
    /**
     * Each decoded value goes to builder.append in the order it arrives, so the index is used only
     * by the decoder.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: BooleanArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeBooleanElement(this.descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: BooleanArray, size: Int) {
        for (i in 0 until size) encoder.encodeBooleanElement(this.descriptor, i, content[i])
    }
}

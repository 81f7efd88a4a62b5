/*
 * Serializes a FloatArray by giving the shared PrimitiveArraySerializer base float-specific steps
 * for sizing, writing, reading and building, with Float.serializer() for each element.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// Primitive type arrays
@PublishedApi
internal object FloatArraySerializer :
    PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(Float.serializer()), KSerializer<FloatArray> {
    override fun writeContent(encoder: Encoder2, content: FloatArray, size: Int) {
        // Writes only the first size elements, each as element i of the descriptor.
        for (i in 0 until size) encoder.encodeFloatElement(descriptor, i, content[i])
    }

    override fun FloatArray.collectionSize() = size

    override fun empty() = FloatArray(0)

    /**
     * Each decoded float is appended in the order it is read.
     */
    override fun readElement(
        decoder: Decoder2,
        index: Int,
        builder: FloatArrayBuilder,
        checkIndex: Boolean
    ) = builder.append(decoder.decodeFloatElement(descriptor, index))

    override fun FloatArray.toBuilder() = FloatArrayBuilder(this)
}

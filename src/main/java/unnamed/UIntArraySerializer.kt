/*
 * Serializes a UIntArray as a sequence of inline Int elements and rebuilds it through a
 * ResizableIntBuffer.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.UIntArray
import kotlinx.serialization.KSerializer

@ExperimentalUnsignedTypes
@PublishedApi
internal object  UIntArraySerializer : PrimitiveArraySerializer<UInt, UIntArray, ResizableIntBuffer>(UInt.serializer()), KSerializer<UIntArray>  {

    override fun UIntArray.collectionSize(): Int = size

    override fun serializeValue(encoder: Encoder2, value: UIntArray, size: Int) {
        // Each value is reinterpreted as a signed Int, so 4294967295u is written as -1.
        for (i in 0 until size) encoder.encodeInlineElement(descriptor, i).encodeInt(value[i].toInt())
    }

    override fun emptyArray(): UIntArray = UIntArray(0)

    override fun readElement(decoder: Decoder2, index: Int, builder: ResizableIntBuffer, checkIndex: Boolean) {
        // toUInt reverses the write, turning -1 back into 4294967295u.
        builder.add(decoder.decodeInlineElement(descriptor, index).decodeInt().toUInt())
    }

    override fun UIntArray.toBuilder(): ResizableIntBuffer = ResizableIntBuffer(this)
}

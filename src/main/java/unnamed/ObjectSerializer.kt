/*
 * Serializer for a singleton object. Encoding writes an empty structure, and decoding checks that
 * the input has no fields and then returns the stored instance. The descriptor is built lazily
 * from the annotations property, so that property must be set before the descriptor is first read.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal class ObjectSerializer<T : Any>(
    serialName: String,
    private val objectInstance: T
) : KSerializer<T> {

    var annotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION mode lets racing threads each build a descriptor, but only the first result is
     * kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(
            serialName = serialName,
            kind = DescriptorKind.ObjectKind,
            typeParameters = emptyArray(),
            builder = {
                annotations = this@ObjectSerializer.annotations
            }
        )
    }

    override fun deserialize(decoder: Decoder): T {
        val cl = decoder.beginStructure(descriptor)
        if (cl.decodeSequentially()) {
            cl.endStructure(descriptor)
            return objectInstance
        }
        // For input such as {} the first index is DECODE_DONE; any field index is rejected.
        val first = cl.decodeElementIndex(descriptor)

        if (first != CompositeDecoder.DECODE_DONE) {
            throw InvalidInputException("Unexpected index $first")
        }
        cl.endStructure(descriptor)
        return objectInstance
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

}

/*
 * Serializes JsonObject as a map of string keys to JSON elements and reuses MapSerializer in both
 * directions. Its descriptor passes every property and element query on to the map descriptor,
 * except the serial name, so formats see a map shape under the JsonObject name. Each direction
 * first checks the codec through verifyDecoder or verifyEncoder, then hands off to a fresh
 * MapSerializer.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

@PublishedApi
internal object JsonObjectSerializer : KSerializer<JsonObject> {
    private object JsonObjectDescriptor : SerialDescriptor {
        private val delegate =
                MapSerializer(String.serializer(), JsonElementSerializer).descriptor
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
        override val isNullable: Boolean get() = delegate.isNullable
        override val annotations: List<Annotation> get() = delegate.annotations
        override val kind: SerialKind get() = delegate.kind
        override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)
        override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)
        override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)
        override fun getElementName(index: Int): String = delegate.getElementName(index)
        override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)
        override val elementsCount: Int get() = delegate.elementsCount
        override val isInline: Boolean
            get() = delegate. isInline
    }

    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        verifyDecoder(decoder)
        // Wraps the decoded string-to-element map in JsonObject, and serialize can pass value
        // straight on because JsonObject is itself such a map.
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        verifyEncoder(encoder)
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}

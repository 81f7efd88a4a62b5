/*
 * Collects encoded JSON members into an insertion-ordered map keyed by name, which L wraps as a
 * JsonObject. Null values are dropped unless d_3.j() is true.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

open class JsonObjectBuilder2(json: wp7, nodeConsumer: (JsonElement) -> Unit) : y3(json, nodeConsumer) {
    val content: MutableMap<String, JsonElement> = LinkedHashMap()

    override fun L(): JsonElement = JsonObject(content)

    override fun P(key: String, element: JsonElement) {
        content[key] = element
    }

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: bnc<T>,
        value: T?
    ) {
        // A null value is encoded only when d_3.j() returns true; otherwise its key never enters
        // content.
        if (value != null || d_3.j()) {
            super.encodeNullableSerializableElement(descriptor, index, serializer, value)
        }
    }
}

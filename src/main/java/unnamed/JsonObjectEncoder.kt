package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Map entries arrive as alternating calls: the first records the key, and the next stores its
 * value under that key.
 */
private class JsonObjectEncoder(json: wp7, nodeConsumer: (JsonElement) -> Unit) : uu7(json, nodeConsumer) {
    
    private var expectingKey = true
    
    private lateinit var tag: String

    override fun P(key: String, element: JsonElement) {
        if (expectingKey) {
            // Object and array keys are rejected. JsonNull is a JsonPrimitive, so it is taken as a
            // key with content "null".
            when (element) {
                is JsonPrimitive -> {
                    // If the map key is a JsonPrimitive, then we write it directly as the key, converting it to a string if it is not already.
                    tag = element.content
                    expectingKey = false
                }
                is JsonObject -> throw invalidKeyKindError(jt7.descriptor)
                is JsonArray -> throw invalidKeyKindError(dq7.descriptor)
            }
        } else {
            entries[tag] = element
            expectingKey = true
        }
    }

    override fun buildResult(): JsonElement {
        return JsonObject(entries)
    }
}

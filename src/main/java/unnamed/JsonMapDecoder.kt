/*
 * Decodes a JsonObject as a map by treating it as alternating key and value elements.
 * decodeElementIndex walks positions 0 to 2n-1, and elementName maps each position to
 * keys[position / 2]. currentElement builds a key element at even positions and looks up the
 * stored value at odd ones.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private class JsonMapDecoder(
    json: Json,
    value: JsonObject,
) : JsonTreeDecoder(json, value) {
    private val jsonObject = value
    private val keys = value.keys.toList()
    private val elementCount: Int = keys.size * 2
    private var position = -1

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // With two keys, the positions go 0, 1, 2, 3 and then -1, which ends decoding.
        if (position < elementCount - 1) return ++position
        return -1
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    // Even positions decode the map key, odd positions its value.
    override fun currentElement(tag: String): JsonElement =
        if (position % 2 == 0) {
            JsonElementFactory.keyElement(tag)
        } else {
            jsonObject.getValue(tag)
        }

    override fun currentObject(): JsonObject {
        return jsonObject
    }

    override fun elementName(
        descriptor: SerialDescriptor,
        index: Int,
    ): String =
        keys[index / 2]
}

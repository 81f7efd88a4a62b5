package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

// Collects the encoded elements by their index and emits them as a JsonArray.
class JsonArrayWriter(json: wp7, nodeConsumer: (JsonElement) -> Unit) :
    y3(json, nodeConsumer) {

    val elements = ArrayList<JsonElement>()

    override fun P(key: String, element: JsonElement) {
        // Keys come from v, e.g. index 2 is written as "2" and parsed back.
        val idx = key.toInt()
        // Indexed add throws if an index skips ahead, so elements must arrive in order.
        elements.add(idx, element)
    }

    override fun L(): JsonElement = JsonArray(elements)

    override fun v(descriptor: SerialDescriptor, index: Int): String =
        index.toString()
}

/*
 * Decodes a JSON array as a structure whose element tags are positions written in decimal, so
 * elementName turns index 2 into "2" and currentElement parses that back to read value[2].
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal class JsonArrayDecoder(
    json: Json,
    override val value: JsonArray
) : AbstractJsonTreeDecoder(json, value) {
    private val size = value.size
    private var currentIndex = -1

    override fun currentElement(tag: String): JsonElement = value[tag.toInt()]

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // currentIndex starts at -1, so a 3-element array yields 0, 1, 2 and then DECODE_DONE, and
        // an empty array yields DECODE_DONE at once.
        if (currentIndex < size - 1) {
            currentIndex++
            return currentIndex
        }
        return CompositeDecoder.DECODE_DONE
    }

    override fun elementName(descriptor: SerialDescriptor, index: Int): String = index.toString()
}

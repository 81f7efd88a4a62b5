/*
 * Decodes a single JSON primitive as a tree decoder with exactly one tag, which resolves to the
 * wrapped value.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement

private class JsonPrimitiveDecoder(json: Json, private val value: JsonElement, discriminator: String? = null): AbstractJsonTreeDecoder(json,
    value,
    discriminator
) {

    init {
        pushTag("primitive")
    }

    override fun currentElement(tag: String): JsonElement {
        // Identity check against the literal pushed in init; any other tag fails.
        return if (tag === "primitive") currentElement() else
            ArgumentChecks2.fail("This input can only handle primitives with 'primitive' tag")
    }

    override fun currentElement(): JsonElement {
        return value
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        return 0
    }

}

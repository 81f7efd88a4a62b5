/*
 * Accumulates JSON members in a mutable map and wraps that map in a JsonObject on build.
 */
package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class JsonObjectBuilder @PublishedApi internal constructor() {
    @PublishedApi
    internal fun build(): JsonObject = JsonObject(map)

    @PublishedApi
    internal val map: MutableMap<String, JsonElement> = mutableMapOf<String, JsonElement>()

    /**
     * A repeated key replaces the earlier element.
     */
    fun put(
        key: String,
        element: JsonElement,
    ) = map.put(key, element)
}

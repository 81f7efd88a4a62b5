/*
 * Pretty-print configurations get an IndentingJsonWriter; all others get a plain StreamEncoder
 * over sb.
 */
package unnamed

import kotlinx.serialization.json.Json

fun create(sb: JsonWriter2, json: Json): StreamEncoder {
    return if (json.configuration.prettyPrint) {
        IndentingJsonWriter(sb, json)
    } else {
        StreamEncoder(sb)
    }
}

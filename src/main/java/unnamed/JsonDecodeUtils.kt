/*
 * Decodes a kotlinx.serialization JsonElement by choosing a decoder from its shape: object, array,
 * or a primitive including null. decodeWithDiscriminator always decodes an object with a tree
 * decoder. It is given the discriminator key and the deserializer's descriptor.
 */
package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun <T> decodeJsonElement(
    json: Json,
    element: JsonElement,
    deserializer: DeserializationStrategy<T>
): T =
    when (element) {
        is JsonObject -> {
            JsonTreeDecoder(json, element)
        }
        is JsonArray -> {
            JsonArrayDecoder(json, element)
        }
        is JsonLiteralValue, JsonNull -> {
            // JsonNull is a JsonPrimitive, so this cast holds for both the literal and the null
            // branch.
            JsonPrimitiveDecoder(json, element as JsonPrimitive)
        }
        else -> throw NoWhenBranchMatchedException()
    }.decodeSerializableValue(deserializer)

fun <T> Json.decodeWithDiscriminator(
    discriminator: String,
    element: JsonObject,
    deserializer: DeserializationStrategy<T>
): T = JsonTreeDecoder(this, element, discriminator, deserializer.descriptor).decodeSerializableValue(
    deserializer
)

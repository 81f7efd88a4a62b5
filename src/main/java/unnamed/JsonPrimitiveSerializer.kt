/*
 * Serializes kotlinx JsonPrimitive values through the JSON-specific decoder and encoder. Decoding
 * reads a whole JSON element and rejects anything other than a primitive; encoding sends JsonNull
 * to JsonNullSerializer and every other primitive to JsonLiteralSerializer.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

@PublishedApi
internal object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
  override val descriptor: SerialDescriptor = createSerialDescriptor(
    "kotlinx.serialization.json.JsonPrimitive",
    PrimitiveKinds.Scalar,
    arrayOf()
  )

  override fun deserialize(decoder: Decoder): JsonPrimitive {
    val result = decoder.requireJsonDecoder().readJsonElement()
    // Objects and arrays end here, with the element's class and text in the error.
    if (result !is JsonPrimitive) throw jsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had ${result::class}", result.toString())
    return result
  }

  override fun serialize(encoder: Encoder, value: JsonPrimitive) {
    // Its result is discarded; the encoding below goes through the plain Encoder.
    encoder.requireJsonEncoder()
    if (value is JsonNull) {
      encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
    } else {
      encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteralValue)
    }
  }
}

/*
 * Serializes JSON literal values. Decoding accepts only a literal element. Encoding writes the
 * literal in the first JSON form its content parses as.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object JsonLiteralSerializer : KSerializer<JsonLiteralValue> {
    // technically, JsonLiteral is a primitive-like structure
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        createDescriptor("kotlinx.serialization.json.JsonLiteral", DescriptorKind.STRING)

    override fun deserialize(decoder: Decoder): JsonLiteralValue {
        val jsonElement = decoder.asJsonDecoder().decodeJsonElement()
        // Any element that is not a literal fails here, with offset -1 and the element's text as
        // the input.
        if (jsonElement !is JsonLiteralValue) throw JsonDecodingException(
            -1,
            "Unexpected JSON element, expected JsonLiteral, had ${jsonElement::class}",
            jsonElement.toString()
        )
        return jsonElement
    }

    @OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class)
    override fun serialize(encoder: Encoder, value: JsonLiteralValue) {
        encoder.asJsonEncoder()
        when {
            value.isString -> {
                encoder.encodeString(value.content)
            }

            // A literal carrying a descriptor is written as a string through the inline encoder
            // for that descriptor.
            value.descriptor != null -> {
                encoder.encodeInline(value.descriptor)
                    .encodeString(value.content)
            }

            else -> {
                // The order matters. '42' goes out as a long, '1.5' as a double and 'true' as a
                // boolean. Only text matching none of these is written as a string.
                value.content.toLongOrNull()?.let { number ->
                    encoder.encodeLong(number)
                    return
                }
                // Only values above Long.MAX_VALUE reach here, such as 18446744073709551615.
                // toLong keeps the bits, and the inline encoder for the ULong descriptor writes
                // them back as unsigned.
                value.content.toULongOrNull()?.let { number ->
                    encoder.encodeInline(ULong.serializer().descriptor)
                        .encodeLong(number.toLong())
                    return
                }
                value.content.toDoubleOrNull()?.let { number ->
                    encoder.encodeDouble(number)
                    return
                }
                value.content.toBooleanStrictOrNull()?.let { bool ->
                    encoder.encodeBoolean(bool)
                    return
                }
                encoder.encodeString(value.content)
            }
        }
    }
}

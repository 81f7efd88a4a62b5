package com.dormezo.billing.promotional_header

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom Gson deserializer for [LocalizedString].
 *
 * Handles two JSON formats:
 * - Primitive string → single-entry map `{ "en": value }`
 * - JSON object → `{ "en": "...", "he": "...", ... }` map
 *
 * Defensive: a non-primitive value inside the object is skipped, and any other
 * element or parsing failure yields an empty [LocalizedString] instead of crashing.
 */
class LocalizedStringDeserializer : JsonDeserializer<LocalizedString> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): LocalizedString {
        // Any failure yields an empty value, which resolves to an empty string.
        return try {
            when {
                // Numbers and booleans are primitives too, so 5 becomes the English text "5".
                json.isJsonPrimitive -> LocalizedString(mapOf("en" to json.asString))
                json.isJsonObject -> {
                    // Nested objects, arrays and nulls are dropped; toMap keeps the JSON key
                    // order, which decides the first-available fallback.
                    val translations = json.asJsonObject.entrySet()
                        .mapNotNull { (locale, value) ->
                            if (value.isJsonPrimitive) locale to value.asString else null
                        }
                        .toMap()
                    LocalizedString(translations)
                }
                else -> LocalizedString()
            }
        } catch (e: Throwable) {
            LocalizedString()
        }
    }
}

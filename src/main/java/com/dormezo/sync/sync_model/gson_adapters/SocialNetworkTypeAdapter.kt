/*
 * Turns a JSON string into a SocialNetworkType by its enum constant name, mapping the old
 * "GOOGLE_PLUS" name onto GOOGLE and wrapping an unknown name in a JsonParseException so Gson
 * reports it as a parse error.
 */
package com.dormezo.sync.sync_model.gson_adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.dormezo.general.enums.social_networks.SocialNetworkType
import java.lang.reflect.Type

class SocialNetworkTypeAdapter : JsonDeserializer<SocialNetworkType> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SocialNetworkType? {
        val enumName = json?.asString
        return if (enumName != null) {
            try {
                // Upgrade data being saved with old google plus type
                if (enumName == "GOOGLE_PLUS") {
                    return SocialNetworkType.GOOGLE
                }

                // valueOf throws IllegalArgumentException for a name with no matching constant,
                // such as a differently cased one, and the catch rethrows it with the name
                // attached.
                SocialNetworkType.valueOf(enumName)
            } catch (e: Exception) {
                throw JsonParseException("Unknown SocialNetworkType name: $enumName", e)
            }

        } else {
            throw JsonParseException("Json is null")
        }
    }
}

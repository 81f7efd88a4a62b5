/*
 * Gson deserializer for emoticon responses. It rewrites each card's previewImage in the incoming
 * tree to the category's url_base_prefix followed by the stored value. It then binds the edited
 * tree to the requested type with a fresh Gson that has no custom deserializers, so this one is
 * not called again.
 */
package com.dormezo.birthdays.guice.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCEmoticonResponse;

import java.lang.reflect.Type;

public class EmoticonDeserializer implements JsonDeserializer<DCEmoticonResponse> {

    @Override
    public DCEmoticonResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        JsonObject response = (JsonObject) json;
        // Requires a category object holding url_base_prefix and cards; if a key is missing, get
        // returns null and the chained call throws NullPointerException.
        final String basePrefix = response.get("category").getAsJsonObject().get("url_base_prefix").getAsString();

        final JsonArray cards = response.get("category").getAsJsonObject().get("cards").getAsJsonArray();
        for (final JsonElement card : cards) {
            final JsonObject cardObject = (JsonObject) card;
            final JsonElement previewImage = cardObject.get("previewImage");
            // addProperty replaces the old value inside the caller's tree; for example, prefix
            // "p/" and "a.png" give "p/a.png".
            cardObject.addProperty("previewImage", basePrefix + previewImage.getAsString());
        }

        //then let Gson convert it
        return new Gson().fromJson(json, typeOfT);
    }
}

/*
 * Gson deserializer for greeting card responses. It puts the category's url_base_prefix in front
 * of each card's previewImage, and in front of image and imageBig in every entry of the card's
 * images array. It edits the incoming tree in place, then binds it with a fresh Gson that has no
 * custom deserializers, so this one is not re-entered.
 */
package com.dormezo.birthdays.guice.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCGreetingCardResponse;

import java.lang.reflect.Type;

public class GreetingCardDeserializer implements JsonDeserializer<DCGreetingCardResponse> {

    @Override
    public DCGreetingCardResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        JsonObject response = (JsonObject) json;
        // A missing category, url_base_prefix or cards key makes get return null, and the chained
        // call then throws NullPointerException.
        final String basePrefix = response.get("category").getAsJsonObject().get("url_base_prefix").getAsString();

        final JsonArray cards = response.get("category").getAsJsonObject().get("cards").getAsJsonArray();
        for (final JsonElement card : cards) {
            final JsonObject cardObject = (JsonObject) card;
            final JsonElement previewImage = cardObject.get("previewImage");
            cardObject.addProperty("previewImage", basePrefix + previewImage.getAsString());

            // Every card must hold an images array, and every entry must have both image and
            // imageBig, or the chain throws.
            final JsonArray images = cardObject.get("images").getAsJsonArray();
            for (final JsonElement img : images) {
                final JsonObject imgObject = (JsonObject) img;

                final JsonElement mainImage = imgObject.get("image");
                // With prefix "p/", "x.jpg" becomes "p/x.jpg"; running over the same tree twice
                // would add the prefix twice.
                imgObject.addProperty("image", basePrefix + mainImage.getAsString());

                final JsonElement imageBig = imgObject.get("imageBig");
                imgObject.addProperty("imageBig", basePrefix + imageBig.getAsString());
            }
        }

        //then let Gson convert it
        return new Gson().fromJson(json, typeOfT);
    }
}

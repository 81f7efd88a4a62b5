/*
 * Lets SyncField subclasses keep their concrete type through JSON. serialize wraps each object as
 * an object with a "type" member holding its class name and a "properties" member holding its own
 * fields; deserialize loads that class name with Class.forName and has Gson read the properties as
 * that class.
 */
package com.dormezo.sync.sync_model.gson_adapters;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dormezo.sync.sync_model.SyncField;

import java.lang.reflect.Type;

public class SyncFieldGsonAdapter implements JsonSerializer<SyncField>, JsonDeserializer<SyncField> {

    @Override
    public SyncField deserialize(@NonNull JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // The "type" member must be present, since Gson's get returns null for a missing member.
        String type = jsonObject.get("type").getAsString();
        JsonElement element = jsonObject.get("properties");

        try {
            return context.deserialize(element, Class.forName(type));
        } catch (ClassNotFoundException cnfe) {
            // An unknown class name is reported as a JsonParseException with the lookup failure
            // attached as its cause.
            throw new JsonParseException("Unknown element type: " + type, cnfe);
        }
    }

    @NonNull
    @Override
    public JsonElement serialize(SyncField src, Type typeOfSrc, @NonNull JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        // Package name plus simple name gives the name Class.forName resolves in deserialize, e.g.
        // com.dormezo.sync.sync_model.EmailSyncField.
        result.add("type", new JsonPrimitive(src.getClass().getPackage().getName() + "." + src.getClass().getSimpleName()));
        // Serializing with the runtime class writes the subclass's own fields rather than only
        // those of SyncField.
        result.add("properties", context.serialize(src, src.getClass()));

        return result;
    }
}

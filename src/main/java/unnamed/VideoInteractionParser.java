/*
 * Builds a q73 from a JSON object from four inputs: an optional auto-play start time parsed into
 * ex2, a click URL from the optional url_mapping object, the list of interaction type strings from
 * that object, and required_screen_hold_sec read through ii1.a with 0 passed as its last argument.
 */
package unnamed;

import ads_mobile_sdk.ex2;
import ads_mobile_sdk.ii1;
import ads_mobile_sdk.q73;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public abstract class VideoInteractionParser {

    public static q73 parse(JsonObject jsonObject) throws Exception {
        ex2 autoPlayStartTime;
        String clickUrl = null;
        if (jsonObject.has("video_auto_play_start_time")) {
            String asString = jsonObject.get("video_auto_play_start_time").getAsString();
            try {
                // Upper-casing with Locale.ROOT keeps the enum lookup independent of the device
                // locale.
                String upperCase = asString.toUpperCase(Locale.ROOT);
                autoPlayStartTime = ex2.a(upperCase);
            } catch (IllegalArgumentException e) {
                // An unrecognized value becomes a checked Exception naming this class and the raw
                // string, with the original exception kept as the cause.
                throw new Exception("Invalid for value enum " + VideoInteractionParser.class.getName() + ": " + asString, e);
            }
        } else {
            autoPlayStartTime = null;
        }
        // Without url_mapping, clickUrl stays null and the interaction list stays empty.
        JsonObject urlMapping = ii1.f(jsonObject, "url_mapping");
        if (urlMapping != null) {
            clickUrl = ii1.h(urlMapping, "click_url");
        }
        ArrayList arrayList = new ArrayList();
        if (urlMapping != null) {
            JsonArray interactionTypes = ii1.e(urlMapping, "interaction_types");
            if (interactionTypes != null) {
                int i = 0;
                for (JsonElement jsonElement : interactionTypes) {
                    int i2 = i + 1;
                    // The guard fires only if the counter wraps negative after Integer.MAX_VALUE
                    // elements.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    String asString2 = jsonElement.getAsString();
                    // Elements whose string form is null are left out of the list.
                    if (asString2 != null) {
                        arrayList.add(asString2);
                    }
                    i = i2;
                }
            }
        }
        return new q73(ii1.a(jsonObject, "required_screen_hold_sec", 0), autoPlayStartTime, clickUrl, arrayList);
    }
}

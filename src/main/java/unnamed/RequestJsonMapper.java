package unnamed;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class RequestJsonMapper {
  public static final JsonObject toJson(ads_mobile_sdk.e01 objectWrapper) {
    JsonObject jsonObject = new JsonObject();
    JsonObject jsonObject2 = new JsonObject();
    jsonObject2.addProperty("uri", objectWrapper.a.toString());
    jsonObject2.addProperty("verb", objectWrapper.b);
    Unit unit = Unit.INSTANCE;
    jsonObject.add("firstline", jsonObject2);
    Map map = objectWrapper.c;
    // The headers key is left out for a null or empty map rather than written as an empty array.
    if (map != null && !map.isEmpty()) {
      JsonArray jsonArray = new JsonArray();
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
        String str = (String) entry.getKey();
        String str2 = (String) entry.getValue();
        JsonObject jsonObject3 = new JsonObject();
        jsonObject3.addProperty("name", str);
        jsonObject3.addProperty("value", str2);
        jsonArray.add(jsonObject3);
      }
      Unit unit2 = Unit.INSTANCE;
      jsonObject.add("headers", jsonArray);
    }
    byte[] bArr = objectWrapper.d;
    if (bArr != null) {
      // The original body bytes are encoded, so byte sequences that are not valid UTF-8 are
      // kept as they are.
      // Flag 0 is Base64.DEFAULT, which pads and inserts line breaks in long output.
      jsonObject.addProperty("body", Base64.encodeToString(bArr, 0));
    }
    return jsonObject;
  }
}

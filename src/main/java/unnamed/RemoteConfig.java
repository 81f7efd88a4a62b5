/*
 * Parses a JSON configuration string into a few top-level text fields, and lazily builds two
 * derived views of it: a map of named unit configs and a callback holder filled with settings and
 * normalized IDs. The constructor copies an optional nested object's entries into the supplied
 * CallbackHolder. Each getter reads the stored JSON on its first call and caches the result in a
 * field.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfig {

    /**
     * JSON keys shared by the constructor and getters, initialized once in the static block when
     * the class loads.
     */
    public static final String nameKey;
    public static final String typeKey;
    public static final String settingsKey;
    public static final String idListKey;
    public static final String unitsKey;

    /** @noinspection unused */
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");

        nameKey = StringFog.decrypt("", "");

        typeKey = StringFog.decrypt("", "");

        settingsKey = StringFog.decrypt("", "");
        StringFog.decrypt("", "");

        idListKey = StringFog.decrypt("", "");

        unitsKey = StringFog.decrypt("", "");
        StringFog.decrypt("", "");

    }

    
    public String version;
    public String region;
    public String logTag;
    public String adType;
    public String placementId;
    public CallbackHolder listener;
    
    /**
     * Cache for getUnits. It stays null when the units key is absent, so the map is rebuilt on
     * every call until the key exists.
     */
    public LinkedHashMap unitsByName;
    public CallbackHolder loadedResult;
    public JSONObject json;
    public ConfigState pendingLoad;
    public String sessionKey;

    public RemoteConfig(String str, CallbackHolder listener2) {
        // Starts as an empty object, so the getters still find a non-null JSONObject if parsing
        // fails.
        json = new JSONObject();
        try {
            JSONObject jSONObject = new JSONObject(str);
            json = jSONObject;
            // Assigned only after the string parses. On malformed input the catch runs first and
            // listener remains null.
            listener = listener2;
            logTag = jSONObject.optString(StringFog.decrypt("", ""));
            adType = json.optString(StringFog.decrypt("", ""));
            placementId = json.optString(StringFog.decrypt("", ""));
            region = json.optString(StringFog.decrypt("", ""));
            version = json.optString(StringFog.decrypt("", ""));
            if (json.has(StringFog.decrypt("", ""))) {
                JSONObject optJSONObject = json.optJSONObject(StringFog.decrypt("", ""));
                Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    String str2 = (String) keys.next();
                    this.listener.put(str2, optJSONObject.opt(str2));
                }
            }
        } catch (Throwable th) {
            // Any failure, including a parse error, is logged with whatever logTag had been read
            // before it, which is null if parsing itself failed.
            TelemetryLogger.log(logTag, StringFog.decrypt("", ""), th, null);
        }
    }

    /**
     * Builds a LinkedHashMap from unit name to UnitConfig, in the JSON object's key iteration
     * order, and returns null when the units key is missing or not an object.
     */
    public final LinkedHashMap getUnits() {
        String str = unitsKey;
        if (unitsByName == null) {
            JSONObject optJSONObject = json.optJSONObject(str);
            LinkedHashMap linkedHashMap = null;
            if (optJSONObject != null) {
                linkedHashMap = new LinkedHashMap();
                Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    String str2 = (String) keys.next();
                    linkedHashMap.put(str2, new UnitConfig(logTag, str2, optJSONObject.optJSONObject(str2)));
                }
            }
            unitsByName = linkedHashMap;
        }
        return unitsByName;
    }

    /**
     * On first call, wraps the parsed settings object with listener and a true flag. It then
     * registers each normalized ID from the ID list under the holder's keys with a null value, and
     * returns the cached holder on later calls.
     */
    public final CallbackHolder getLoadedResult() {
        if (loadedResult == null) {
            CallbackHolder callbackHolder = new CallbackHolder(ResponseParser.parseObject(json.optJSONObject(settingsKey), new UnitsCallback(this)), listener, true);
            loadedResult = callbackHolder;
            JSONArray optJSONArray2 = json.optJSONArray(idListKey);
            ArrayList arrayList = null;
            if (optJSONArray2 != null) {
                ArrayList arrayList2 = new ArrayList();
                int length = optJSONArray2.length();
                for (int i = 0; i < length; i++) {
                    // Entries for which the normalizer returns null are dropped. For example, a
                    // list of three strings where one normalizes to null adds two keys.
                    String normalize = StringNormalizer.normalize(optJSONArray2.optString(i));
                    if (normalize != null) {
                        arrayList2.add(normalize);
                    }
                }
                arrayList = arrayList2;
            }
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    callbackHolder.keys.put((String) it.next(), null);
                }
            }
        }
        return loadedResult;
    }
}

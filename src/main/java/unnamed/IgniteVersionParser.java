/*
 * Reads JSON shaped like data.igniteVersion and data.features[].type and returns
 * IgniteVersionInfo. The version falls back to an empty string. The flag is set when any feature's
 * type equals GET_PROPERTY, ignoring case; the backward scan stops at the first such match. Any
 * exception, such as a features entry that is not an object, is logged, and the values found so
 * far are kept.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IgniteVersionParser {
  public static IgniteVersionInfo parse(JSONObject json) {
    boolean utiitiesSupported = false;
    String igniteVersion = "";
    try {
      if (json.has("data")) {
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
          igniteVersion = dataObj.optString("igniteVersion", "");
          if (dataObj.has("features")) {
            JSONArray featuresArr = dataObj.optJSONArray("features");
            if (featuresArr != null) {
              for (int i = featuresArr.length() - 1; i >= 0; i--) {
                JSONObject featureObj = featuresArr.optJSONObject(i);
                if (featureObj.has("type")) {
                  if ("GET_PROPERTY"
                          .equalsIgnoreCase(featureObj.optString("type", ""))) {
                    utiitiesSupported = true;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Log2.log("IgniteVersionParser: exception on parse: %s", e.getMessage());
    }
    return new IgniteVersionInfo(utiitiesSupported, igniteVersion);
  }
}

/*
 * Reads two boolean flags and a token from a JSON configuration object. A missing flag becomes
 * false, and a missing token key gives an empty string that is still passed through
 * StringCodec.decode.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class SdkSettings {
    public final boolean enabled;
    public final boolean verbose;
    public final String token;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public SdkSettings(JSONObject configurations) {
        enabled = configurations.optBoolean(StringFog.decrypt("", ""));
        verbose = configurations.optBoolean(StringFog.decrypt("", ""));
        token = StringCodec.decode(configurations.optString(StringFog.decrypt("", "")));
    }
}

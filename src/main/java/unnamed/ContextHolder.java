/*
 * Calls StringFog.decrypt twice at class load and discards the results; the constructor fetches
 * the application context without keeping it.
 */
package unnamed;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ContextHolder {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public ContextHolder(Context context) {
        context.getApplicationContext();
    }
}

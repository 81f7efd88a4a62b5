/*
 * Creates and starts one shared AdQualityClient through the INSTANCE singleton, lazily. Creation
 * and reset hold the same lock, so only one client is built until reset clears it.
 */
package unnamed;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdQualityInitializer {
    public static final String INITIAL_PARAM_VALUE = StringFog.decrypt(
            "",
            "");
    public static final AdQualityInitializer INSTANCE = new AdQualityInitializer();
    public final Object lock = new Object();
    public volatile AdQualityClient instance;

    public final void init(Context appContext, String providerToken) {
        synchronized (lock) {
            // Once a client exists, later calls do nothing, even when they pass a different token.
            if (instance == null) {
                providerToken = TextUtils2.normalize(providerToken);
                ClientSettings settings = new ClientSettings(IronSourceAdQuality.getSDKVersion(), providerToken);
                AdQualityClient client = new AdQualityClient(settings);
                ParamValue value = ParamValue.of(INITIAL_PARAM_VALUE);
                // The value is stored under key 1 before start, so it is already present when
                // start runs.
                client.params.values.put(1, value);
                client.start(appContext);
                instance = client;
            }
        }
    }

    public final void reset() {
        synchronized (lock) {
            // Clearing the field lets the next init build a new client; the shared state is
            // cleared under the same lock.
            instance = null;
            AdQualityState.INSTANCE.clear();
        }
    }
}

package unnamed;

import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus;

/**
 * Helper to instantiate initialization state
 */
public final class InitializationStateFactory
{
    /**
     * Create initialization state according to the supplied values
     *
     * @param initializationState the initialization state
     * @param description         description of the state
     * @param latency             latency if completed successfully
     * @return the created status
     */
    public static ads_mobile_sdk.qa create(
            AdapterStatus.InitializationState initializationState, String description, int latency)
    {
        // Latency is passed through as given, with no range check.
        return new ads_mobile_sdk.qa(initializationState, description, latency);
    }

    /**
     * Create initialization state with default values; the latency is always 0
     *
     * @param initializationState the initialization state
     * @param description         description of the state
     * @param mask                bit 1 set replaces the state with NOT_STARTED, bit 2 set replaces the description with ""
     * @return the created status
     */
    public static ads_mobile_sdk.qa createWithDefaults(AdapterStatus.InitializationState initializationState, String description, int mask)
    {
        // Example: mask 3 gives NOT_STARTED with description "", and mask 0 keeps both inputs.
        // Bits above the second are ignored.
        return create(
                (mask & 0x1) != 0 ? AdapterStatus.InitializationState.NOT_STARTED : initializationState,
                (mask & 0x2) != 0 ? "" : description,
                0);
    }
}

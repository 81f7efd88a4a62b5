package unnamed

/**
 * Describes one ad provider. Implementers must supply name, containerAdSizeDP and settings, while
 * the other two members have defaults.
 */
public interface AdProviderConfig {
    /**
     * String identifier of this ad provider
     */
    fun getName(): String

    /**
     * Delay before loading, 0 by default.
     */
    val delayInLoading: Long
        get() = 0L

    /**
     * Whether this ad provider supports consent, false by default.
     */
    val isSupportConsent: Boolean
        get() = false

    /**
     * Container ad size in DP
     */
    val containerAdSizeDP: NullableIntHolder

    /**
     * Settings of this ad provider
     */
    val settings: SynchronizedList2<WaterfallSettings>

}

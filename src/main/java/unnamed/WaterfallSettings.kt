package unnamed

import com.dalvetec.me.adssdk.AdProvider
import com.dalvetec.me.adssdk.BannerAdType

/**
 * Represents the waterfall configuration for displaying ads.
 *
 * This class holds an ordered list of ad types, the configuration of the ad provider
 * that will be used, and an aggressive mode flag.
 *
 */
data class WaterfallSettings(

    val adTypes: List<AdType>,

    val component: AdProviderConfig,

    val isAggressiveMode: Boolean,
) {
    /**
     * Replaces the ad units of the ad types with Google's sample ad units.
     */
    fun useTestAdUnits(): WaterfallSettings = apply {

        // apply edits each ad type in place and returns this same instance, so the caller's
        // adTypes objects end up holding the sample units.
        adTypes.forEach { adType ->

            @Suppress("CascadeIf")
            if (adType is BannerAdType) {
                // Banner and native units are replaced only when the provider is Google; other
                // providers keep their configured units.
                if (adType.isAdaptive) {
                    if (adType.provider == AdProvider.Google) {
                        adType.adUnit =
                            "ca-app-pub-3940256099942544/9214589741" //google adaptive sample ad
                    }
                } else {
                    if (adType.provider == AdProvider.Google) {
                        adType.adUnit = "ca-app-pub-3940256099942544/6300978111" //google sample ad
                    }
                }
            } else if (adType is NativeAdType) {
                if (adType.provider == AdProvider.Google) {
                    adType.adUnit = "ca-app-pub-3940256099942544/2247696110" //google sample ad
                }
            } else if (adType is InterstitialAdType) {
                // Interstitial, rewarded and app-open units are replaced for every provider, with
                // no provider check.
                adType.adUnit =
                    "ca-app-pub-3940256099942544/1033173712" //google sample interstitial ad
            } else if (adType is RewardedAdType) {
                adType.adUnit =
                    "ca-app-pub-3940256099942544/5354046379" //google sample rewarded ad
            } else if (adType is AppOpenAdType) {
                adType.adUnit = "ca-app-pub-3940256099942544/9257395921" //google sample app open ad
            }
        }
    }

    /**
     * create puts only Consent in the list, with aggressive mode off.
     */
    companion object {
        /**
         * Creates a default [WaterfallSettings] instance.
         *
         * By default, it includes a list containing only a [Consent] ad type and sets aggressive mode to `false`.
         *
         * @param component The [AdProviderConfig] to be used for this waterfall.
         * @return A new [WaterfallSettings] instance with default settings.
         */
        fun create(
            component: AdProviderConfig,
        ) = WaterfallSettings(
            adTypes = mutableListOf(Consent),
            component = component,
            isAggressiveMode = false
        )
    }
}

/*
 * Maps an integer platform code to an ad wrapper. ADMOB, code 1, is the only platform.
 */
package com.dormezo.ads

enum class AdsWrapperPlatform(val mAdPlatform: Int) {
    ADMOB(1),;

    companion object {
        /**
         * An unknown code returns null: 1 gives an AdMobWrapper and 2 gives null.
         */
        fun getAdWrapper(platform: Int, screen: AfterCallAdManager.Screen): BaseAdViewWrapper? {
            var supportingAdPlatform: AdsWrapperPlatform? = null
            for (adPlatform in values()) {
                if (adPlatform.mAdPlatform == platform) {
                    supportingAdPlatform = adPlatform
                    break
                }
            }
            var adViewWrapper: BaseAdViewWrapper? = null
            if (supportingAdPlatform != null) {
                adViewWrapper = when(supportingAdPlatform) {
                    ADMOB -> AdMobWrapper(screen)
                }
            }
            return adViewWrapper
        }
    }
}

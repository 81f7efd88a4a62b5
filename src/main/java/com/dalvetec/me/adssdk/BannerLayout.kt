/*
 * Maps a stored layout key to the native ad holder used for that layout.
 */
package com.dalvetec.me.adssdk

import unnamed.AdsSdkNativeAdRenderer
import unnamed.DefaultNativeAdRenderer
import unnamed.NativeAdHolder
import unnamed.NativeAdViewBinder
import unnamed.NativeAdViewFactory

internal enum class BannerLayout(val providerStr: String) {
    LEGACY("legacy"),
    UI70DP("ui70"),
    UI100DP("ui100"),
    UI120DP("ui120"),
    UI120DP2("ui120_2"),
    UI200DP("ui200"),
    UI280DP("ui280");

    companion object {
        /**
         * A null or unknown key matches no constant, so find returns null and the
         * DefaultNativeAdRenderer branch is taken; for example "ui120_2" gives
         * NativeAdViewFactory.
         */
        fun createProvider(providerStr: String?): NativeAdHolder = when (values().find { it.providerStr == providerStr  }) {
            UI70DP, UI100DP, UI120DP -> NativeAdViewBinder()
            UI120DP2 -> NativeAdViewFactory()
            UI200DP -> AdsSdkNativeAdRenderer()
            LEGACY, UI280DP, null -> DefaultNativeAdRenderer()
        }
    }
}

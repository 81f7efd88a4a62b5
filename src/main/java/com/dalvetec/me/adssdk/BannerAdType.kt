/*
 * Holds the settings for one banner ad placement as an AdType, with its ad unit writable and
 * volatile for reads across threads.
 */
package com.dalvetec.me.adssdk

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import unnamed.AdType

data class BannerAdType(
    @Volatile override var adUnit: String,
    val adSize: AdSize,
    val isAdaptive: Boolean,
    val adaptiveSize: Long,
    val provider: AdProvider,
    val refreshRateSec: Long?,
    val isRefreshWhenLockScreen: Boolean
) : AdType(adUnit)

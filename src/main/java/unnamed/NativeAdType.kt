package unnamed

import com.dalvetec.me.adssdk.AdProvider

/**
 * A native ad unit and the renderer that builds its view.
 */
data class NativeAdType(
    override var adUnit: String,
    val uiProvider: NativeAdHolder,
    val provider: AdProvider,
    val isAnimate: Boolean,
    val refreshRateSec: Long,
    val isRefreshWhenLockScreen: Boolean,
    val isRoundedCorners: Boolean,
) : AdType(adUnit)

/*
 * Rebuilds each placement's waterfall settings from remote configuration on a background
 * coroutine. reload cancels any earlier load, then walks every RemoteWaterfall. For each one it
 * finds the placement by name, clears that placement's settings and turns each inner list of
 * RemoteAdUnit into one WaterfallSettings through createComponent. Each settings object is built
 * and added while holding the mutex. RemoteAdUnit and RemoteWaterfall are the Gson-mapped shapes
 * of that configuration.
 */
package com.dalvetec.me.adssdk

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import unnamed.AdType
import unnamed.AppOpenAdType
import unnamed.InterstitialAdType
import unnamed.NativeAdType
import unnamed.RewardedAdType
import unnamed.WaterfallSettings

class ComponentCreator {
    /**
     * Holds the latest reload coroutine so that the next reload can cancel it before starting its
     * own.
     */
    private var loadJob: Job? = null
    private val mutex = Mutex()

    /**
     * Synchronized so that two callers cannot both cancel the same job and leave two loads
     * running.
     */
    @Synchronized
    fun reload(bridge: AdsSdk.AdBridge) {
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.Default).launch {
            bridge.remoteWaterfalls.forEach { creator ->
                val remoteWaterfalls = creator.remoteWaterfalls
                // A null name or waterfall list makes requireNotNull throw
                // IllegalArgumentException, which the generic catch below absorbs, so only that
                // entry is skipped.
                try {
                    val name = requireNotNull(creator.name)
                    requireNotNull(remoteWaterfalls)
                    // An unknown placement name skips to the next entry and leaves any existing
                    // settings untouched.
                    val component = bridge.getPlacementById(name) ?: return@forEach
                    // Cleared first so the placement ends up with only this reload's waterfalls,
                    // in remote order.
                    component.settings.clear()
                    // Each inner list becomes one WaterfallSettings. Units that createComponent
                    // rejects are dropped, so an inner list can produce empty adTypes.
                    remoteWaterfalls.forEach { remoteAdUnits ->
                        val adUnits = remoteAdUnits.mapNotNull { remoteAdUnit ->
                            createComponent(remoteAdUnit)
                        }
                        mutex.lock(null)
                        try {
                            val newWaterfallSettings = WaterfallSettings(
                                adTypes = adUnits,
                                component = component,
                                isAggressiveMode = creator.isAggressive ?: false
                            )
                            if (bridge.isDebugMode) {
                                //all good
                            } else {
                                newWaterfallSettings.useTestAdUnits()
                            }
                            component.settings.add(newWaterfallSettings)
                            // For example, 70 or 100 becomes 120, 50 stays 50, and null leaves the
                            // current value alone. The same value is set once per inner list.
                            creator.containerAdSize?.let { size ->
                                // 70 and 100 are shown in a 120 dp container
                                if (size != 70 && size != 100) {
                                    component.containerAdSizeDP.setValue(size)
                                } else {
                                    component.containerAdSizeDP.setValue(120)
                                }
                            }
                        } finally {
                            mutex.unlock(null)
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that a cancel from a later reload ends this coroutine instead of
                    // being swallowed by the generic catch.
                    throw e
                } catch (e: Exception) {
                    remoteWaterfalls.toString()
                }
            }
        }
    }

    private fun createComponent(remoteAdUnit: RemoteAdUnit): AdType? {
        // An unmatched or missing provider string falls back to Google when findByProviderStr
        // returns null.
        val provider = AdProvider.findByProviderStr(remoteAdUnit.provider) ?: AdProvider.Google
        // Type strings must match exactly. Any other type reaches the final return null and is
        // dropped by the caller.
        when (remoteAdUnit.type) {
            "banner" -> {
                val unitId = remoteAdUnit.unitId ?: return null
                // Any ad_size other than "banner", including null, becomes MEDIUM_RECTANGLE.
                val adSize: AdSize = when (remoteAdUnit.adSize) {
                    "banner" -> AdSize.BANNER
                    "medium_rectangle" -> AdSize.MEDIUM_RECTANGLE
                    else -> AdSize.MEDIUM_RECTANGLE
                }
                // refreshRateSec is passed through even when null, unlike the native branch, which
                // defaults it to 15.
                return BannerAdType(
                    adUnit = unitId,
                    adSize = adSize,
                    isAdaptive = remoteAdUnit.isAdaptive ?: false,
                    adaptiveSize = remoteAdUnit.adaptiveSize ?: 250L,
                    provider = provider,
                    refreshRateSec = remoteAdUnit.refreshRateSec,
                    isRefreshWhenLockScreen = remoteAdUnit.isRefreshWhenLockScreen ?: false
                )
            }

            "native" -> {
                val unitId = remoteAdUnit.unitId ?: return null
                // Missing native flags default to no animation, a 15-second refresh, no refresh
                // while locked, and rounded corners.
                return NativeAdType(
                    adUnit = unitId,
                    uiProvider = BannerLayout.createProvider(remoteAdUnit.nativeUiProvider),
                    provider = provider,
                    isAnimate = remoteAdUnit.isAnimate ?: false,
                    refreshRateSec = remoteAdUnit.refreshRateSec ?: 15L,
                    isRefreshWhenLockScreen = remoteAdUnit.isRefreshWhenLockScreen ?: false,
                    isRoundedCorners = remoteAdUnit.isRoundedCorners ?: true
                )
            }

            "interstitial_rewarded" -> {
                val unitId = remoteAdUnit.unitId ?: return null
                // Only unitId matters for full-screen formats; the other fields of the entry are
                // ignored.
                return RewardedAdType(adUnit = unitId)
            }

            "interstitial" -> {
                val unitId = remoteAdUnit.unitId ?: return null
                return InterstitialAdType(adUnit = unitId)
            }

            "app_open" -> {
                val unitId = remoteAdUnit.unitId ?: return null
                return AppOpenAdType(adUnit = unitId)
            }
        }
        return null
    }

    /**
     * One ad unit entry, mapped from snake_case JSON keys. Every field except type may be absent
     * and is defaulted or rejected in createComponent.
     */
    data class RemoteAdUnit(
        @SerializedName("type")
        val type: String,
        @SerializedName("unit_id")
        val unitId: String?,
        @SerializedName("ad_size")
        val adSize: String?,
        @SerializedName("is_adaptive")
        val isAdaptive: Boolean?,
        @SerializedName("adaptive_size")
        val adaptiveSize: Long?,
        @SerializedName("native_ui")
        val nativeUiProvider: String?,
        @SerializedName("provider")
        val provider: String?,
        @SerializedName("is_animate")
        val isAnimate: Boolean?,
        @SerializedName("refresh_rate")
        val refreshRateSec: Long?,
        @SerializedName("is_refresh_when_lock_screen")
        val isRefreshWhenLockScreen: Boolean?,
        @SerializedName("is_rounded_corners")
        val isRoundedCorners: Boolean?,
    )

    /**
     * One placement's remote configuration: name is looked up as a placement id, and each inner
     * list of waterfalls becomes one WaterfallSettings.
     */
    data class RemoteWaterfall(
        @SerializedName("name")
        val name: String?,
        @SerializedName("waterfalls")
        val remoteWaterfalls: List<List<RemoteAdUnit>>?,
        @SerializedName("container_ad_size")
        val containerAdSize: Int?,
        @SerializedName("is_aggressive")
        val isAggressive: Boolean?,
    )
}

/*
 * Builds the bridge the ads SDK reads its settings from, and adds a hook that refreshes the SDK
 * when remote config reports a fallback. Every property of the bridge is a getter, so each read
 * goes back to App, preferences, feature flags or remote config, and a change there shows up on
 * the next read. The waterfall list is parsed from JSON on every read: from local defaults when
 * they are forced, otherwise from remote config.
 */
package com.dormezo.syncmeapp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalvetec.me.adssdk.AdsSdk
import com.dalvetec.me.adssdk.ComponentCreator
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.AdPlacement
import unnamed.AdPreferences
import unnamed.AdWaterfallConfig
import unnamed.AppConstants
import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.RemoteConfigManager

// Refreshes the ads SDK each time the flow emits true
fun AdsSdk.AdBridge.collectConsent(): AdsSdk.AdBridge {
    // Each call starts a separate collector in a new IO scope, so two calls give two refreshes per
    // true value; returning the receiver lets this be chained after createBridge.
    RemoteConfigManager.fallbackApplied
        .filter { it }
        .onEach { AdsSdk.refresh() }
        .launchIn(CoroutineScope(Dispatchers.IO))
    return this
}


fun createBridge(): AdsSdk.AdBridge {
    return object : AdsSdk.AdBridge {
        override val context: App
            get() = App.getInstance()
        override val appId: String
            get() = App.getInstance().getString(R.string.ad_mob_app_id)
        override val packageName: String
            get() = AppConstants.stringBB

        override val isDebugMode: Boolean
            get() = AdPreferences.isAlwaysEnabled

        override fun getPlacementById(componentName: String): AdPlacement? = AdPlacement.fromRemoteName(componentName)

        override val isGdprApplicable: Boolean
            get() = FeatureFlags.isGdprApplicable()

        override val consentPromoLayoutId: Int
            get() = R.layout.promo_turn_on_consent

        override val themeResId: Int
            get() = R.style.AppTheme_Material

        override val timeoutMs: Long
            get() = ConfigsRemoteFile.timeToDelayAfterCallRequestLayoutMs

        override val testDeviceIds: List<Int>?
            get() =  PrefsStore.adsTaxonomy

        override val remoteWaterfalls: List<ComponentCreator.RemoteWaterfall>
            get() {
                val waterfall = ArrayList<ComponentCreator.RemoteWaterfall>()
                try {
                    // Create a Type for the List
                    val listType = object : TypeToken<List<ComponentCreator.RemoteWaterfall>>() {}.getType()

                    // Forced default configs take precedence over the remote config value
                    val listJson = if (AdPreferences.isForceDefaultConfigs)
                        // With both force flags set, the bottom waterfalls are used; with only
                        // isForceDefaultConfigs set, the regular default waterfalls are used.
                        if (AdPreferences.isForceApplovinBanner)
                            AdWaterfallConfig.getBottomWaterfallsJson()
                        else
                            AdWaterfallConfig.getWaterfallsJson()
                    else
                        RemoteConfigManager.getString("admob_waterfalls_parallel")

                    // Gson yields null for empty input, which leaves the list empty rather than
                    // throwing.
                    val parsed: List<ComponentCreator.RemoteWaterfall>? = Gson().fromJson(listJson, listType)
                    if (parsed != null) {
                        waterfall.addAll(parsed)
                    }

                } catch (e: Exception) {
                    // keep the list empty when the JSON can't be parsed
                }

                // A new list is returned on each read, so callers never share one instance.
                return waterfall
            }
    }
}

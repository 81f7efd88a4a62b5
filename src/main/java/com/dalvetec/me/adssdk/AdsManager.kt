/*
 * Keeps one ad instance per placement config and makes waterfall creation wait for SDK startup.
 * AdsSdk.setBridge calls init, which starts each ad network and completes initDeferred with
 * whether Google's initialize returned normally. fetchWaterfall suspends on the bridge and on that
 * result, then createWaterfall reuses or builds an instance and stores it in the waterfalls map.
 * Views collected from a destroyed instance are parked in pendingByName under their placement
 * name, and resolvePending hands them to the next waterfall built for that name. Every built
 * waterfall publishes its events into stateSubject.
 */
package com.dalvetec.me.adssdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.UiThread
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.facebook.ads.AudienceNetworkAds
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.metadata.MetaData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AdEvent
import unnamed.AdInstance
import unnamed.AdViewWrapper
import unnamed.AdWaterfall
import unnamed.AdProviderConfig
import unnamed.CombinedWaterfall
import unnamed.ConsentChecker
import unnamed.WaterfallSettings

@SuppressLint("StaticFieldLeak")
object AdsManager {
    /**
     * Set only in init, after MobileAds.initialize returns without throwing; it is the value that
     * initDeferred completes with.
     */
    @Volatile
    var isInitialized = false
        private set

    /**
     * Holds one live instance per config; lookups rely on AdProviderConfig equality, so equal
     * configs share one entry.
     */
    private val waterfalls = ConcurrentHashMap<AdProviderConfig, AdInstance>()
    /**
     * Guards the write of creatorInstance in init and its reads through creator.
     */
    private val lock = Any()

    @Volatile
    private var creatorInstance: ComponentCreator? = null
    /**
     * Holds views saved by storePending, keyed by placement name, until resolvePending attaches
     * them to a newly built waterfall.
     */
    private val pendingByName = ConcurrentHashMap<String, CopyOnWriteArrayList<AdViewWrapper>>()

    private val dialogHelper = DialogHelper()

    /**
     * Replays the latest event to each new subscriber; every AdWaterfall built here publishes into
     * it.
     */
    val stateSubject: BehaviorSubject<AdEvent> = BehaviorSubject.create<AdEvent>()

    /**
     * Reactive stream of [AdEvent]s.
     */
    val stateObservable: Observable<AdEvent> = stateSubject

    /**
     * Uses the main dispatcher, so loadWaterfall callbacks run on the main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Completed in init's finally block, so awaiters resume even when an SDK throws;
     * CompletableDeferred ignores any later completion.
     */
    private val initDeferred = CompletableDeferred<Boolean>()

    fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
    }

    /**
     * Suspends until init has finished; returns false when Google initialization did not succeed.
     */
    suspend fun awaitInitialized(): Boolean {
        return initDeferred.await()
    }

    /**
     * False while no bridge is set; otherwise true when basic or any consent was given, or when
     * GDPR does not apply.
     */
    val isConsentGranted: Boolean
        get() {
            val bridge = AdsSdk.bridgeOrNull ?: return false
            return ConsentChecker.let { checker ->
                checker.hasBasicAdsConsent(bridge.context)
                        || checker.hasAnyConsent(bridge.context)
                        || !checker.isGdprApplicable(bridge.context)
            }
        }

    /**
     * Returns the cached instance unless isForceReplacement is set, resuming it when consent is
     * granted. Otherwise it builds a new one: without consent, only consent-supporting placements
     * get a single waterfall from WaterfallSettings.create. With consent, the first one or two
     * settings entries are used. Returns null when no bridge is set, the bridge reports GDPR
     * applicable, or there are no settings.
     */
    fun createWaterfall(component: AdProviderConfig, isForceReplacement: Boolean): AdInstance? {
        component.toString()
        val bridge = AdsSdk.bridgeOrNull
        if (bridge == null) return null

        if (bridge.isGdprApplicable) return null

        if (!isForceReplacement) {
            val currentWaterfall = getWaterfall(component)
            if (currentWaterfall != null) {
                component.toString()
                if (isConsentGranted) {
                    currentWaterfall.onResumed()
                }
                return currentWaterfall
            }
        }

        val context = bridge.context
        val waterfallComponent: AdInstance = if (!isConsentGranted) {
            if (!component.isSupportConsent) {
                return null
            }
            buildWaterfall(
                context,
                component.getName(),
                WaterfallSettings.create(component)
            )
        } else {
            val waterfalls = component.settings.toList()
            val size = waterfalls.size
            if (size == 0) {
                return null
            }
            // With two or more entries only indices 0 and 1 are combined; for example, three
            // settings ignore the third.
            if (size != 1) {
                CombinedWaterfall(
                    buildWaterfall(context, component.getName(), waterfalls[0]),
                    buildWaterfall(context, component.getName(), waterfalls[1])
                )
            } else {
                buildWaterfall(context, component.getName(), waterfalls[0])
            }
        }
        // Overwrites any previous entry for this config without releasing it.
        waterfalls[component] = waterfallComponent

        return waterfallComponent
    }

    /**
     * Invokes onWaterfall only when fetchWaterfall yields an instance; on null the callback is
     * never called.
     */
    fun loadWaterfall(
        component: AdProviderConfig,
        isForceReplacement: Boolean = false,
        onWaterfall: (AdInstance) -> Unit
    ) {
        scope.launch {
            fetchWaterfall(component, isForceReplacement)?.let {
                onWaterfall(it)
            }
        }
    }

    suspend fun fetchWaterfall(
        component: AdProviderConfig,
        isForceReplacement: Boolean = false
    ): AdInstance? {
        // Waits first for setBridge and then for init, so calls made before startup are held until
        // they finish.
        AdsSdk.awaitBridge()
        if (!awaitInitialized()) {
            component.toString()
            return null
        }
        return createWaterfall(component, isForceReplacement)
    }

    /**
     * Wires the new waterfall to stateSubject and immediately gives it any parked views for its
     * placements.
     */
    private fun buildWaterfall(
        context: Context,
        componentName: String,
        waterfallSettings: WaterfallSettings
    ): AdWaterfall {
        val waterfall = AdWaterfall(
            waterfallSettings,
            context,
            componentName,
            stateSubject
        )
        resolvePending(waterfall)
        return waterfall
    }

    /**
     * If the passed instance is the cached one, it is removed from the map. If it differs, only
     * the passed instance is released and the map entry stays. If it is null, whatever the map
     * holds for the config is removed and released.
     */
    @UiThread
    fun destroyWaterfall(component: AdProviderConfig, waterfall: AdInstance?) {
        component.toString()
        // Parks the loaded views before the release below, so a later waterfall with the same
        // placement name can take them.
        storePending(waterfall)
        var result: AdInstance? = null
        if (waterfall != null) {
            result = if (waterfalls[component] == waterfall) {
                waterfalls.remove(component)
            } else {
                waterfall
            }
        }
        if (result == null) {
            result = waterfalls.remove(component)
        }
        result?.release()
    }

    /**
     * Read under lock, so it sees the creator that init built and loaded.
     */
    val creator: ComponentCreator?
        get() = synchronized(lock) { creatorInstance }

    fun getWaterfall(component: AdProviderConfig): AdInstance? {
        return waterfalls[component]
    }

    /**
     * Builds and loads the creator, then starts each network in turn. An Exception stops the
     * remaining networks and is logged. A NoClassDefFoundError that is not tolerated passes this
     * handler and leaves init, though finally still completes initDeferred.
     */
    @SuppressLint("CheckResult")
    @UiThread
    fun init(context: Context, appLovinKey: String) {
        // Reloads the creator before publishing it, so readers never see one that has not been
        // loaded; requiredBridge throws if no bridge is set.
        synchronized(lock) {
            val componentCreator = ComponentCreator()
            componentCreator.reload(AdsSdk.requiredBridge)
            creatorInstance = componentCreator
        }
        try {
            try {
                val initConfig =
                    InitializationConfig.Builder(AdsSdk.requiredBridge.appId)
                MobileAds.initialize(
                    context,
                    initConfig.build()
                )
                isInitialized = true
                MobileAds.setUserControlledAppVolume(0.1f)
            } catch (e: NoClassDefFoundError) {
                // Missing classes matching these message fragments are swallowed so the other
                // networks still start; isInitialized stays false, so awaiters receive false.
                if (e.message?.contains("org.chromium.net") != true &&
                    e.message?.contains("Proxy\$Callback\$Request") != true &&
                    e.message?.contains("PacProcessor") != true &&
                    e.cause?.message?.contains("PacProcessor") != true
                ) {
                    throw e
                }
            }

            AudienceNetworkAds.initialize(context)
            val initialConfiguration = AppLovinSdkInitializationConfiguration
                .builder(appLovinKey, context)
                .setMediationProvider("max")
                .build()

            val sdk = AppLovinSdk.getInstance(context)
            sdk.settings.setMuted(true)
            sdk.settings.setVerboseLogging(true)
            // Completion arrives asynchronously; initDeferred does not wait for it.
            sdk.initialize(initialConfiguration) {
                onAppLovinInitialized(it)
            }
            // Gives each remaining network the consent state as read at this moment.
            val metaData = MetaData(context).apply {
                set("gdpr.consent", isConsentGranted)
                setCategory("audio")
                set("muted", true)
                commit()
            }
            // Converts the flag to 1 when consent is granted and to 0 otherwise.
            MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, isConsentGranted.let {
                if (it) {
                    1
                } else {
                    0
                }
            })
            MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(isConsentGranted))

        } catch (e: Exception) {
            Log.e("appAds", e.stackTraceToString())
        } finally {
            // Completes with false when Google initialization threw, including the tolerated
            // cases.
            initDeferred.complete(isInitialized)
        }
    }

    /**
     * Pauses the passed instance when one is given, otherwise the cached one; the map is never
     * changed.
     */
    @UiThread
    fun pauseWaterfall(component: AdProviderConfig, waterfall: AdInstance?) {
        var result: AdInstance? = null
        if (waterfall != null) {
            result = if (waterfalls[component] == waterfall) {
                waterfalls[component]
            } else {
                waterfall
            }
        }
        if (result == null) {
            result = waterfalls[component]
        }
        result?.pause()
    }

    /**
     * For each settings entry, it takes the views parked under its placement name. Views not
     * marked destroyed are attached, up to one per ad type, and the rest are parked again; views
     * marked destroyed are destroyed. For example, with 3 live parked views and 2 ad types, 2 are
     * attached and 1 is parked again.
     */
    private fun resolvePending(waterfall: AdInstance) {
        for (settings in waterfall.getSettings()) {
            val adUnits = settings.adTypes
            val adItem = settings.component
            settings.toString()

            // Remove consumes the bucket; any leftovers are re-added below.
            val list = pendingByName.remove(adItem.getName())
            if (list != null) {
                val paid = mutableListOf<AdViewWrapper>()
                val reg = mutableListOf<AdViewWrapper>()

                for (item in list) {
                    if (item.isDestroyed) paid += item
                    else reg += item
                }

                // Take keeps list order, so the earliest parked views are reused first.
                val usedReg = reg.take(adUnits.size).toSet()
                // List minus set drops every occurrence of a used view, so a view listed twice is
                // not parked again.
                val restReg = reg - usedReg
                if (restReg.isNotEmpty()) {
                    pendingByName[adItem.getName()] = CopyOnWriteArrayList(restReg)
                }

                // regulars first
                for (rw in usedReg) {
                    rw.toString()
                    waterfall.attachProxy(rw)
                }

                // Views already marked destroyed are finished off here and never reattached.
                for (pw in paid) {
                    pw.toString()
                    pw.destroy()
                }
            }
        }
    }

    /**
     * Does nothing for a null instance; otherwise it appends views to each placement's bucket, and
     * buckets grow across calls until resolvePending consumes them.
     */
    fun storePending(waterfall: AdInstance?) {
        val existing = waterfall?.collectLoaded() ?: return
        existing.forEach { (conf, views) ->
            views.toString()
            val key =
                conf.component.getName()
            val bucket = pendingByName.getOrPut(key) { CopyOnWriteArrayList() }
            bucket.addAll(views)
        }
    }

    /**
     * Makes the same choice as pauseWaterfall: the passed instance, else the cached one.
     */
    @UiThread
    fun resumeWaterfall(component: AdProviderConfig, waterfall: AdInstance?) {
        var result: AdInstance? = null
        if (waterfall != null) {
            result = if (waterfalls[component] == waterfall) {
                waterfalls[component]
            } else {
                waterfall
            }
        }
        if (result == null) {
            result = waterfalls[component]
        }
        result?.resume()
    }

    /**
     * Passes all arguments unchanged to the single shared DialogHelper.
     */
    fun showDialog(activity: Activity, isForce: Boolean, dismissCallback: (() -> Unit)?) {
        dialogHelper.show(activity, isForce, dismissCallback)
    }

    /**
     * Reloads the existing creator from the current bridge; does nothing before init or while no
     * bridge is set.
     */
    fun refreshCreator() {
        creator?.let { creator ->
            AdsSdk.bridgeOrNull?.let { bridge ->
                creator.reload(bridge)
            }
        }
    }
}

/*
 * Sends analytics to Mixpanel for a sampled share of installs, deciding once per install whether
 * this device is in the sample and storing that choice in shared preferences. Calls to track,
 * identify and userProperty go straight to the SDK once it runs; before that, while the choice is
 * pending or the SDK is still starting, they are kept in three buffers that startMixpanelInstance
 * replays. init must run first. With no stored choice, init waits for the remote config fallback
 * signal, and then start makes the random draw on a background coroutine. One lock guards the
 * started state, the instance and the buffers.
 */
package com.dormezo.utils.analytics

import android.content.Context
import android.content.SharedPreferences
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withNonCancelableContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject
import unnamed.LogCategory
import unnamed.Logger
import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import unnamed.SynchronizedList
import unnamed.getBooleanOrNull

@Singleton
class MixpanelAnalytics @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val installReferrerHelper: InstallReferrerHelper,
) : IAnalyticsService {
    private val mixpanelToken = "YOUR_MIXPANEL_TOKEN"

    @Volatile
    private var mixpanel: MixpanelAPI? = null

    /**
     * Set when the instance has started, and also when sampling leaves it off; canSend also needs
     * the instance and a true flag, so in the second case nothing is sent.
     */
    private var isInitialized = false
    private val lock = Any()

    /**
     * Each buffer keeps arrival order for its own kind, but replay sends all super properties,
     * then people properties, then events, so order across kinds is not kept.
     */
    private val bufferedSuperProps = SynchronizedList<Map<String, Any?>>()
    private val bufferedPeopleProps = SynchronizedList<Map<String, Any?>>()
    private val bufferedEvents = SynchronizedList<Pair<String, Map<String, Any?>?>>()

    private fun canSend(): Boolean = synchronized(lock) {
        // Only a stored true counts; an undecided (null) flag keeps calls buffering, a false one drops them.
        isInitialized && mixpanel != null && getMixpanelSamplingEnabled() == true
    }

    /**
     * True while the flag is unset or true, so calls made before start are kept; once the flag is
     * false nothing is buffered.
     */
    private fun shouldBuffer(): Boolean = getMixpanelSamplingEnabled() != false

    /**
     * Runs with isInitialized already true, so each replayed call passes canSend and goes to the
     * SDK rather than back into a buffer; synchronized is re-entrant, so the nested locking in
     * those calls does not deadlock.
     */
    private fun flushBufferedData() = synchronized(lock) {
        bufferedSuperProps.forEach(::identify)
        bufferedPeopleProps.forEach(::userProperty)
        bufferedEvents.forEach { (event, params) -> track(event, params) }
        bufferedSuperProps.clear()
        bufferedPeopleProps.clear()
        bufferedEvents.clear()
    }

    private val analyticsScope = ReusableAppScope.create()

    private fun getMixpanelSamplingProbability(): Double {
        val percent = RemoteConfigManager.getDouble("mixpanel_sampling_percentage")
        // A remote value of 25 gives 0.25; 150 is capped at 1.0 and a negative value becomes 0.0.
        return (percent / 100.0).coerceIn(0.0, 1.0)
    }

    /**
     * Three states: null before any decision, otherwise the stored result of the sampling draw or
     * of disable.
     */
    fun getMixpanelSamplingEnabled(): Boolean? = sharedPreferences.getBooleanOrNull(PREF_MIXPANEL_SAMPLING_ENABLED)

    fun setMixpanelSamplingEnabled(value: Boolean?) {
        val editor = sharedPreferences.edit()
        if (value == null) editor.remove(PREF_MIXPANEL_SAMPLING_ENABLED)
        else editor.putBoolean(PREF_MIXPANEL_SAMPLING_ENABLED, value)
        // commit writes synchronously, so the decision is stored before the caller continues.
        editor.commit()
    }

    override fun init() {
        synchronized(lock) {
            if (isInitialized) {
                Logger.info(LogCategory.ANALYTICS, { "Mixpanel already initialized" })
                return
            }

            val isEnabledBySamplingFlag = getMixpanelSamplingEnabled()

            if (isEnabledBySamplingFlag == false) {
                Logger.info(LogCategory.ANALYTICS, { "Mixpanel disabled by sampling flag" })
                return
            }

            // Null means no sampling decision yet, so the draw waits for remote config; a stored
            // true starts the SDK off the calling thread.
            if (getMixpanelSamplingEnabled() == null) {
                observeRemoteConfigAndInitialize()
            } else if (shouldEnableBasedOnSampling()) {
                analyticsScope.launch { withNonCancelableContext { withIoContext { startMixpanelInstance() } } }
            } else {
                isInitialized = true
            }
        }
    }

    private fun observeRemoteConfigAndInitialize() {
        // Each true emission calls start; once isInitialized is true, start only sets it again, so
        // later emissions do not restart the SDK.
        RemoteConfigManager.fallbackApplied
            .filter { it }
            .onEach { _ -> start() }
            .launchIn(analyticsScope)
    }

    /**
     * force starts the SDK even after a negative draw or an earlier start; without it, a negative
     * draw marks the service initialized with the flag stored false, and later calls are dropped.
     */
    fun start(force: Boolean = false) {
        analyticsScope.launch {
            withNonCancelableContext {
                withIoContext {
                    synchronized(lock) {
                        if ((!isInitialized && shouldEnableBasedOnSampling()) || force) {
                            startMixpanelInstance()
                        } else {
                            isInitialized = true
                        }
                    }
                }
            }
        }
    }

    internal fun shouldEnableBasedOnSampling(): Boolean {
        val isEnabled = getMixpanelSamplingEnabled()

        if (isEnabled == null) {
            val probability = getMixpanelSamplingProbability()
            // With probability 0.25, a nextDouble below 0.25 enables it; at 0.0 the probability
            // check keeps it off, and at 1.0 every draw passes because nextDouble is below 1. The
            // stored result applies to later launches of the same install.
            val shouldEnable = probability > 0 && Random.nextDouble() < probability
            setMixpanelSamplingEnabled(shouldEnable)
            Logger.info(LogCategory.ANALYTICS, { "Mixpanel sampling decided: $shouldEnable (prob: $probability)" })
            return shouldEnable
        }

        return when (isEnabled) {
            true -> true
            false -> {
                Logger.info(LogCategory.ANALYTICS, { "Mixpanel disabled by previous sampling decision" })
                false
            }
        }
    }

    internal fun startMixpanelInstance() {
        try {
            val distinctId = PhoneUtil.getUuid(context) ?: "NULL"
            synchronized(lock) {
                mixpanel = MixpanelAPI.getInstance(context, mixpanelToken, true)
                mixpanel?.identify(distinctId)
                Logger.info(LogCategory.ANALYTICS, { "Mixpanel initialized - distinctId: $distinctId" })
                // Must be set first so the buffered data below is sent instead of being buffered again
                isInitialized = true
                registerStartupSuperProperties()
                flushBufferedData()
            }
        } catch (e: Exception) {
            // On failure isInitialized stays false, so buffers keep collecting and a later start
            // can try again.
            Logger.error(LogCategory.ANALYTICS, { "Failed to initialize Mixpanel" }, e)
        }
    }

    /**
     * Registers super properties captured at startup.
     */
    private fun registerStartupSuperProperties() {
        // Install Referrer params
        val referrerParams = installReferrerHelper.getReferrerParams()
        // These run inside startMixpanelInstance after isInitialized is set, so they go straight
        // to the SDK; interstitial_ad_seen is true exactly when the stored interstitial time is 0.
        if (referrerParams.isNotEmpty()) {
            identify(referrerParams)
        }

        // Interstitial seen
        identify(
            mapOf(
                "interstitial_ad_seen" to (PrefsStore.timeMilliFromLastAfterCallInterstitial == 0L),
            )
        )
    }

    override fun userProperty(properties: Map<String, Any?>) {
        synchronized(lock) {
            if (!canSend()) {
                if (shouldBuffer()) bufferedPeopleProps.add(properties)
                return
            }
        }
        // Only the check holds the lock; the SDK call runs outside it, so a slow send does not
        // block other callers.
        safeRun { mixpanel?.people?.set(safeJson(properties)) }
    }

    override fun identify(properties: Map<String, Any?>) {
        synchronized(lock) {
            if (!canSend()) {
                if (shouldBuffer()) bufferedSuperProps.add(properties)
                return
            }
        }
        safeRun { mixpanel?.registerSuperProperties(safeJson(properties)) }
    }

    override fun flush() {
        synchronized(lock) {
            // Unlike the other calls, a flush that cannot be sent is dropped, not buffered.
            if (!canSend()) return
        }
        safeRun { mixpanel?.flush() }
    }

    fun reinit() {
        // Clearing the stored choice sends init down the remote-config path again, as long as
        // isInitialized is already false, which disable leaves it.
        setMixpanelSamplingEnabled(null)
        init()
    }

    fun disable() = synchronized(lock) {
        Logger.info(LogCategory.ANALYTICS, { "Disabling MixpanelAnalytics" })
        // Storing false makes later calls neither send nor buffer, and makes init return early,
        // until reinit clears it.
        setMixpanelSamplingEnabled(false)
        safeRun { mixpanel?.reset() }
        isInitialized = false
        bufferedSuperProps.clear()
        bufferedPeopleProps.clear()
        bufferedEvents.clear()
    }

    fun clear() {
        analyticsScope.clear()
    }

    override fun track(event: String, params: Map<String, Any?>?) {
        synchronized(lock) {
            if (!canSend()) {
                if (shouldBuffer()) bufferedEvents.add(event to params)
                return
            }
        }
        safeRun { mixpanel?.track(event, safeJson(params)) }
    }

    private fun safeJson(map: Map<String, Any?>?): JSONObject {
        val json = JSONObject()
        map?.forEach { (k, v) ->
            try {
                // Example: a List of 1 and 2 is stored as the string [1, 2]; Double.NaN makes put
                // throw, and the catch below stores it as the text NaN instead.
                when (v) {
                    null -> json.put(k, JSONObject.NULL)
                    is String, is Number, is Boolean -> json.put(k, v)
                    else -> json.put(k, v.toString())  // force to string
                }
            } catch (e: Exception) {
                Logger.error(LogCategory.ANALYTICS, { "Failed to serialize property $k=$v" }, e)
                try {
                    json.put(k, v.toString())
                } catch (_: Throwable) {
                    // absolutely nothing
                }
            }
        }
        return json
    }

    /**
     * Only Exception is caught, so an Error thrown by the SDK still propagates to the caller.
     */
    private fun safeRun(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Logger.error(LogCategory.ANALYTICS, { "Mixpanel operation failed" }, e)
        }
    }

    companion object {
        private const val PREF_MIXPANEL_SAMPLING_ENABLED = "pref_mixpanel_sampling_enabled_v3"
    }
}

/*
 * Sends analytics events and ad revenue to the Singular SDK once it has been initialized.
 * `initOrSchedule` either starts initialization directly or leaves it to a scheduled worker.
 * Initialization builds a config with a custom device ID and then completes a shared deferred.
 * Every tracking call launches a coroutine that waits up to four seconds on that deferred. If the
 * deferred does not complete in time, the action is dropped rather than queued.
 */
package com.dormezo.utils.analytics.singular

import android.content.Context
import com.singular.sdk.SDIDAccessorHandler
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData
import com.singular.sdk.SingularConfig
import com.dormezo.job_task.GetSDIDWorker
import com.dormezo.job_task.SendSDIDWorker
import com.dormezo.syncmeapp.R
import com.dormezo.utils.AppScope
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.IAnalyticsService
import com.dormezo.utils.withIoContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AppConstants
import unnamed.LogTag
import unnamed.Logger
import unnamed.PrefsStore

@Singleton
class SingularAnalytics @Inject constructor(val context: Context) : IAnalyticsService {
    companion object {
        private const val AD_SOURCE_AD_MOB = "AdMob"
        private const val AD_SOURCE_APP_LOVIN = "AppLovin"

        /**
         * Bounds how long each pending tracking call waits for initialization before giving up.
         */
        private const val INIT_TIMEOUT_MS = 4000L

        private fun trackAdMobRevenue(currency: String, amount: Float) {
            // Currency codes are uppercased, so "usd" and "USD" are reported the same way.
            val currencyCode = currency.uppercase()
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Tracking AdMob revenue: amount = $amount, currency = $currencyCode" }
            Singular.adRevenue(SingularAdData(AD_SOURCE_AD_MOB, currencyCode, amount.toDouble()))
        }

        private fun trackAppLovinRevenue(amount: Double) {
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Tracking AppLovin revenue: amount = $amount" }
            // AppLovin revenue is always reported in USD because no currency is passed in.
            Singular.adRevenue(SingularAdData(AD_SOURCE_APP_LOVIN, "USD", amount))
        }
    }

    /**
     * Completed at most once. `complete` returns false on later calls, so only the first
     * initialization result is ever seen by tracking calls.
     */
    private val initializationDeferred = CompletableDeferred<Boolean>()
    private val appScope = AppScope.create()

    /**
     * Returns immediately. The action runs later on `appScope`, and only if initialization
     * finishes within `INIT_TIMEOUT_MS`. Otherwise it is logged and discarded, not retried.
     */
    private fun executeAfterInitialization(actionDescription: String, action: () -> Unit) {
        appScope.launch {
            if (isInitialized()) {
                action()
            } else {
                Logger.MESSAGE(LogTag.SINGULAR) { "Singular - $actionDescription skipped, not initialized" }
            }
        }
    }

    private suspend fun getSingularConfig(context: Context, distinctId: String): SingularConfig {
        val customUserId = getSingularCustomUserId(context)
        Logger.MESSAGE(LogTag.SINGULAR) { "SDID try to set up next sdid: $customUserId" }
        Logger.MESSAGE(LogTag.SINGULAR) { "Setting up Mixpanel distinct ID: $distinctId, willBeOverride = ${PrefsStore.shouldOverrideExistingDistinctIdInSingular}" }
        // `withGlobalProperty` reads the override flag before `also` clears it. Because of this
        // order, only the first config built after the flag is set overrides an existing distinct
        // ID.
        return SingularConfig(AppConstants.singularApiKey, AppConstants.singularApiSecret).withLogLevel(2)
            .withFacebookAppId(context.getString(R.string.facebook_app_id))
            .withCustomSdid(customUserId, object : SDIDAccessorHandler {
                override fun didSetSdid(sdid: String) {
                    Logger.MESSAGE(LogTag.SINGULAR) { "SDID set: $sdid " }
                }

                override fun sdidReceived(sdid: String) {
                    Logger.MESSAGE(LogTag.SINGULAR) { "SDID received: $sdid" }
                }
            })
            .withGlobalProperty("MDistinctID", distinctId, PrefsStore.shouldOverrideExistingDistinctIdInSingular)
            .also {
                PrefsStore.shouldOverrideExistingDistinctIdInSingular = false
            }
    }

    /**
     * Intentionally empty; setup goes through `initOrSchedule` or `initWithOrWithoutId`.
     */
    override fun init() {}

    override fun track(event: String, params: Map<String, Any?>?) {
        executeAfterInitialization("track event $event") {
            // Flattens params into alternating key and value arguments. For example, {"a": 1, "b":
            // null} becomes ["a", 1, "b", null].
            val result = if (params != null) {
                val objects = mutableListOf<Any?>()
                for (entry: Map.Entry<String, Any?> in params.entries) {
                    objects.addAll(listOf(entry.key, entry.value))
                }
                Singular.event(event, *objects.toTypedArray())
            } else {
                Singular.event(event)
            }

            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Tracked event: $event, result: $result, params: $params" }
        }
    }

    override fun userProperty(properties: Map<String, Any?>) {
        //no-op
    }

    override fun identify(properties: Map<String, Any?>) {
        //no-op
    }

    override fun flush() {
        //no-op
    }

    /**
     * Returns the saved SDID when one exists. Otherwise it stores a fresh UUID, so that later
     * calls and later launches reuse the same value.
     */
    suspend fun getSingularCustomUserId(context: Context): String {
        val singularDeviceId = PrefsStore.singularDeviceId
        return if (singularDeviceId != null) {
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - return presaved SDID: $singularDeviceId" }
            singularDeviceId
        } else {
            val uuid = PhoneUtil.getUuid(context)
            PrefsStore.singularDeviceId = uuid
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - return new SDID: $uuid" }
            uuid
        }
    }

    // Waits for initialization to finish; a timeout counts as not initialized.
    private suspend fun isInitialized(): Boolean {
        return withTimeoutOrNull(INIT_TIMEOUT_MS) {
            initializationDeferred.await()
        } ?: run {
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Initialization timed out after $INIT_TIMEOUT_MS ms" }
            false
        }
    }

    fun initOrSchedule() {
        Logger.MESSAGE(LogTag.SINGULAR) { "Try to initialize Singular" }
        val hasRegistered = PrefsStore.isRegistered
        // A missing preference counts as true, so a registered user with no stored value takes the
        // worker path.
        val needSynchronizeMyInfo = context.getSharedPreferences("InitializeAppUseCase", Context.MODE_PRIVATE)
            .getBoolean("should_send_my_info", true)

        // When this branch schedules `GetSDIDWorker`, nothing in this method completes
        // initialization. Until it does, tracking calls wait and then time out.
        if (hasRegistered && needSynchronizeMyInfo) {
            Logger.MESSAGE(LogTag.SINGULAR) { "Run worker for initialize Singular" }
            GetSDIDWorker.schedule(context)
        } else {
            Logger.MESSAGE(LogTag.SINGULAR) { "hasRegistered = $hasRegistered, needSynchronizeMyInfo = $needSynchronizeMyInfo" }
            Logger.MESSAGE(LogTag.SINGULAR) { "Initialize Singular directly" }
            initWithOrWithoutId()
        }

        if (hasRegistered && PrefsStore.needSendSdidToServer) {
            SendSDIDWorker.schedule(context)
        } else {
            // Clears the flag for unregistered users, so a later registration will not send a
            // stale SDID request.
            PrefsStore.needSendSdidToServer = false
        }
    }

    fun initWithOrWithoutId(singularDeviceId: String? = null) {
        Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Initializing, sdid: $singularDeviceId" }
        singularDeviceId?.let {
            Logger.MESSAGE(LogTag.SINGULAR) { "Singular - set provided singularDeviceId to config" }
            // Saved before the config is built so `getSingularCustomUserId` returns this ID
            // instead of generating one.
            PrefsStore.singularDeviceId = singularDeviceId
        }

        appScope.launch {
            withIoContext {
                try {
                    val config = getSingularConfig(context, PhoneUtil.getUuid(context))
                    // `result` is whether this call completed the deferred. It is false if an
                    // earlier initialization already did.
                    val result = initializationDeferred.complete(Singular.init(context, config))
                    Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Initialization completed, success: $result" }
                } catch (e: Exception) {
                    Logger.MESSAGE(LogTag.SINGULAR) { "Singular - Initialization failed: ${e.message}" }
                    // Completing exceptionally ends the wait for every pending tracking call
                    // instead of leaving them to time out.
                    initializationDeferred.completeExceptionally(e)
                }
            }
        }
    }

    fun adMobRevenue(currency: String, revenue: Float) {
        executeAfterInitialization("track AdMob revenue") { trackAdMobRevenue(currency, revenue) }
    }

    fun appLovinRevenue(revenue: Double) {
        executeAfterInitialization("track AppLovin revenue") { trackAppLovinRevenue(revenue) }
    }
}

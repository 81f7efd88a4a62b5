package com.dormezo.caller_id.add_caller_name.domain

import android.content.Context
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.toAnalyticsValue
import java.util.Calendar
import unnamed.BillingEntitlements
import unnamed.EntryPointAccess

/**
 * Pure domain logic for the "add name on an unidentified call" product flow.
 *
 * Tunables are read lazily, once per instance, from [AddCallerNameDebugConfig].
 */
class AddCallerNamePolicy(
    private val analytics: Analytics,
    private val capStore: AddCallerNameCapStore = ConfigsAppStateCapStore,
    private val config: () -> Config = { Config.fromRemote() },
    private val isPremium: () -> Boolean = { BillingEntitlements.isPremium() },
    private val nowProvider: () -> Long = { System.currentTimeMillis() },
) {
    // Only analytics comes from the context; the cap store, config, premium check and clock keep
    // their defaults.
    constructor(context: Context) : this(
        analytics = EntryPointAccess.fromContext(context).analytics()
    )

    /** Snapshot of the feature's tunables. */
    data class Config(
        val enabled: Boolean,
        val giftDays: Int,
        val dailyLimit: Int
    ) {
        companion object {
            /**
             * Reads all three tunables at call time; the policy calls it at most once, through
             * cfg.
             */
            fun fromRemote(): Config = Config(
                enabled = AddCallerNameDebugConfig.isFeatureEnabled,
                giftDays = AddCallerNameDebugConfig.giftDays,
                dailyLimit = AddCallerNameDebugConfig.dailySubmissionLimit
            )
        }
    }

    // Read on first use and kept for the instance's lifetime, so later config changes reach only
    // new instances.
    private val cfg: Config by lazy { config() }

    // ──────────────────────────────────────────────────────────────────────────
    // Pass-through config getters
    // ──────────────────────────────────────────────────────────────────────────

    /** Days added to a user's subscription expiry on first successful submission. */
    val giftDays: Int
        get() = cfg.giftDays

    /** Call type options for the given call direction. */
    fun callTypeOptions(direction: ICEContactStateHandler.CallType): List<AddCallerNameCallType> =
        AddCallerNameCallType.optionsFor(direction)

    // ──────────────────────────────────────────────────────────────────────────
    // Eligibility
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Whether the input affordance should be shown for the given call.
     *
     * Conditions:
     * - feature flag enabled
     * - the call has a phone number
     * - callerType == [CallerType.UNIDENTIFIED_NUMBER]
     * - daily submission cap not exceeded
     */
    fun isEligible(callerType: CallerType, hasPhone: Boolean): Boolean {
        // Cheap checks come first; the cap is read and the log written only for calls that pass
        // them.
        if (!cfg.enabled) return false
        if (!hasPhone) return false
        if (callerType != CallerType.UNIDENTIFIED_NUMBER) return false
        // A daily limit of zero or below disables the cap, so this is then always true.
        val underDailyCap = isUnderDailyCap()
        Debug.Log.d(
            LOG_TAG,
            "isEligible: enabled=${cfg.enabled}, callerType=$callerType, hasPhone=$hasPhone, " +
                "underCap=$underDailyCap (today=${submittedToday()}/${cfg.dailyLimit})"
        )
        return underDailyCap
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Persistence
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Counts a successful submission against today's daily cap.
     * Resets the counter automatically when the day rolls over.
     */
    fun recordSuccessfulSubmission() {
        val today = startOfToday()
        // Same day adds one to the count. Otherwise the stored day is stale, so the day is
        // replaced and counting restarts at 1. For example, a count of 3 from yesterday becomes 1
        // today.
        val current = if (capStore.submitDay == today) {
            capStore.submitCountToday + 1
        } else {
            // Day and count are two separate store writes, not applied together.
            capStore.submitDay = today
            1
        }
        capStore.submitCountToday = current
        Debug.Log.d(
            LOG_TAG,
            "recordSuccessfulSubmission -> submittedToday=$current/${cfg.dailyLimit}"
        )
    }

    /**
     * Whether the gift-days incentive copy should be shown in the success state.
     *
     * Returns true only when:
     *  - user is NOT premium (no free-days copy shown to premium users)
     *  - [Config.giftDays] is greater than 0
     */
    fun showIncentive(): Boolean = !isPremium() && cfg.giftDays > 0

    // ──────────────────────────────────────────────────────────────────────────
    // Analytics
    // ──────────────────────────────────────────────────────────────────────────

    fun trackFailed(direction: ICEContactStateHandler.CallType) {
        analytics.track(
            EventToProvider.after_call_add_name_failed,
            mapOf("call_direction" to direction.toAnalyticsValue())
        )
    }

    fun trackNameEntered() {
        analytics.track(EventToProvider.after_call_add_name_entered)
    }

    fun trackShown() {
        analytics.track(EventToProvider.after_call_add_name_shown)
    }

    fun trackSubmitted(nameLength: Int) {
        analytics.track(
            EventToProvider.after_call_add_name_submitted,
            mapOf("name_length" to nameLength)
        )
    }

    fun trackSuccess() {
        analytics.track(EventToProvider.after_call_add_name_success)
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Internals
    // ──────────────────────────────────────────────────────────────────────────

    private fun isUnderDailyCap(): Boolean =
        cfg.dailyLimit <= 0 || submittedToday() < cfg.dailyLimit

    // Gives local midnight of nowProvider's time in the default time zone, for example 14:30
    // becomes 00:00 the same day. This serves as the day key for the cap.
    private fun startOfToday(): Long =
        Calendar.getInstance().apply {
            timeInMillis = nowProvider()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    // A count stored under an earlier day reads as 0, so the cap resets without any write.
    private fun submittedToday(): Int {
        return if (capStore.submitDay == startOfToday()) capStore.submitCountToday else 0
    }

    private companion object {
        const val LOG_TAG = "AddCallerName"
    }
}

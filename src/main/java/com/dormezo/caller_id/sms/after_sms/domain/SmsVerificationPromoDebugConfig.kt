/*
 * Supplies the free detection limit and promo interval that the premium policy reads, taking each
 * from an override lookup when that yields a value and otherwise from remote config longs narrowed
 * to Int. It also resets or presets the PrefsStore counters that the policy shares, and formats a
 * status text of effective values, their sources and the current counters.
 */
package com.dormezo.caller_id.sms.after_sms.domain

import android.content.Context

import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import unnamed.SharedPreferencesProvider

/**
 * Resolves the thresholds used by [SmsVerificationPremiumPolicy] from remote config
 * ("sms_verification_free_limit" and "sms_verification_promo_interval").
 * The promo interval is never below 1.
 *
 * Override keys (string SharedPreferences), reported by [statusSummary]:
 * - [PREF_FREE_LIMIT_OVERRIDE]
 * - [PREF_PROMO_INTERVAL_OVERRIDE]
 */
object SmsVerificationPromoDebugConfig {

    const val PREF_FREE_LIMIT_OVERRIDE = "pref_sms_verification_free_limit_debug_override"
    const val PREF_PROMO_INTERVAL_OVERRIDE = "pref_sms_verification_promo_interval_debug_override"

    private fun readIntOverride(key: String): Int? = null

    fun getFreeLimit(): Int {
        readIntOverride(PREF_FREE_LIMIT_OVERRIDE)?.let { return it }
        // Narrowing the Long with toInt keeps only the low 32 bits, so a remote value above
        // Int.MAX_VALUE wraps around.
        return RemoteConfigManager.getLong("sms_verification_free_limit").toInt()
    }

    fun getPromoInterval(): Int {
        val fromOverride = readIntOverride(PREF_PROMO_INTERVAL_OVERRIDE)
        val value = fromOverride ?: RemoteConfigManager.getLong("sms_verification_promo_interval").toInt()
        // A remote interval of 0 or -3 becomes 1, so the modulo in the policy's startSession never
        // divides by zero and every limited session shows the promo.
        return value.coerceAtLeast(1)
    }

    fun readOverride(context: Context, key: String): String? {
        // A blank or absent stored string yields null, so an empty entry counts as no override.
        return SharedPreferencesProvider.getPreferences(context)
            .getString(key, null)
            ?.takeIf { it.isNotBlank() }
    }

    fun remoteFreeLimit(): Int = RemoteConfigManager.getLong("sms_verification_free_limit").toInt()

    fun remotePromoInterval(): Int = RemoteConfigManager.getLong("sms_verification_promo_interval").toInt()

    /**
     * Both counters are written to zero unconditionally, unlike the policy's reset, which writes
     * only the nonzero ones.
     */
    fun resetCounters() {
        PrefsStore.smsSpamVerificationDetectionCount = 0
        PrefsStore.smsSpamVerificationLimitedSessionCount = 0
    }

    /** Sets the detection count to the free limit, so the next session is over the limit. */
    fun setDetectionCountAtLimit() {
        PrefsStore.smsSpamVerificationDetectionCount = getFreeLimit()
    }

    fun statusSummary(context: Context): String {
        val detectionCount = PrefsStore.smsSpamVerificationDetectionCount
        val limitedSessions = PrefsStore.smsSpamVerificationLimitedSessionCount
        val freeOverride = readOverride(context, PREF_FREE_LIMIT_OVERRIDE)
        val intervalOverride = readOverride(context, PREF_PROMO_INTERVAL_OVERRIDE)
        // The source label depends only on whether a stored preference string exists, while the
        // effective numbers come from the getters on their own.
        val freeSource = if (freeOverride != null) "override" else "remote=${remoteFreeLimit()}"
        val intervalSource = if (intervalOverride != null) "override" else "remote=${remotePromoInterval()}"
        return buildString {
            append("Effective free limit: ${getFreeLimit()} ($freeSource)\n")
            append("Effective promo interval: ${getPromoInterval()} ($intervalSource)\n")
            append("Detection count: $detectionCount, limited sessions: $limitedSessions")
        }
    }
}

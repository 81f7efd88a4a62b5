package com.dormezo.caller_id.add_caller_name.domain

import android.content.Context
import unnamed.SharedPreferencesProvider
import unnamed.PrefsStore
import unnamed.RemoteConfigManager

/**
 * Effective settings of the Add Caller Name feature: a debug override, when present, wins
 * over the remote config value.
 */
object AddCallerNameDebugConfig {

    /**
     * When a non-blank value is stored under one of these keys, statusSummary labels that line
     * "(override)".
     */
    const val PREF_ENABLED_OVERRIDE = "pref_add_caller_name_enabled_debug_override"
    const val PREF_GIFT_DAYS_OVERRIDE = "pref_add_caller_name_gift_days_debug_override"
    const val PREF_DAILY_LIMIT_OVERRIDE = "pref_add_caller_name_daily_limit_debug_override"

    const val PREF_FORCE_ELIGIBLE_OVERRIDE =
        "pref_add_caller_name_force_eligible_debug_override"

    /**
     * @return the stored override, or `null` when it is missing or blank.
     */
    fun readOverride(context: Context, key: String): String? =
        SharedPreferencesProvider.getPreferences(context).getString(key, null)?.takeIf { it.isNotBlank() }

    // Always `null`: no override source is read here.
    private fun readRawOverride(key: String): String? = null

    /**
     * Accepts "true"/"1" and "false"/"0" in any letter case. Anything else counts as unset, so the
     * remote flag applies.
     */
    private fun readBooleanOverride(key: String): Boolean? =
        when (readRawOverride(key)?.lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> null
        }

    /**
     * Non-numeric text counts as unset. For example, "abc" falls back to the remote value.
     */
    private fun readIntOverride(key: String): Int? =
        readRawOverride(key)?.toIntOrNull()

    /**
     * This getter always returns false.
     */
    val isForcedEligible: Boolean
        get() = false

    /**
     * Effective feature gate: a debug override, when set, wins over the remote flag; otherwise
     * the remote config value is used.
     */
    val isFeatureEnabled: Boolean
        get() = readBooleanOverride(PREF_ENABLED_OVERRIDE)
            ?: RemoteConfigManager.getBoolean("add_caller_name_enabled")

    /**
     * Effective gift days: a debug override, when set, wins over the remote value; otherwise
     * the remote config value is used (clamped at 0).
     */
    val giftDays: Int
        get() = (readIntOverride(PREF_GIFT_DAYS_OVERRIDE)
            ?: RemoteConfigManager.getLong("add_caller_name_gift_days").toInt())
            .coerceAtLeast(0)

    /**
     * Effective daily submission limit: a debug override, when set, wins over the remote value;
     * otherwise the remote config value is used. Clamped at 0.
     */
    val dailySubmissionLimit: Int
        get() = (readIntOverride(PREF_DAILY_LIMIT_OVERRIDE)
            ?: RemoteConfigManager.getLong("caller_name_daily_submission_limit").toInt())
            .coerceAtLeast(0)

    /** The remote config value of the feature flag, ignoring any debug override. */
    fun remoteFeatureEnabled(): Boolean =
        RemoteConfigManager.getBoolean("add_caller_name_enabled")

    /** The remote config value, ignoring any debug override. */
    fun remoteGiftDays(): Int =
        RemoteConfigManager.getLong("add_caller_name_gift_days").toInt()

    /** The remote config value, ignoring any debug override. */
    fun remoteDailySubmissionLimit(): Int =
        RemoteConfigManager.getLong("caller_name_daily_submission_limit").toInt()

    /**
     * Clears the stored day and today's count together, so neither keeps a value left over from
     * the other.
     */
    fun resetCounters() {
        PrefsStore.addCallerNameSubmitDay = 0
        PrefsStore.addCallerNameSubmitCountToday = 0
    }

    fun statusSummary(context: Context): String {
        // These reads only choose each line's label. The values shown come from the effective
        // getters.
        val enabledOverride = readOverride(context, PREF_ENABLED_OVERRIDE)
        val giftDaysOverride = readOverride(context, PREF_GIFT_DAYS_OVERRIDE)
        val limitOverride = readOverride(context, PREF_DAILY_LIMIT_OVERRIDE)
        return buildString {
            append("Enabled: ${isFeatureEnabled}")
            // With no stored override, the raw remote value is printed next to the effective one.
            // For example, a remote gift days of -3 shows "Gift days: 0 (remote=-3)".
            if (enabledOverride != null) append(" (override)") else append(" (remote=${remoteFeatureEnabled()})")
            append('\n')
            append("Gift days: ${giftDays}")
            if (giftDaysOverride != null) append(" (override)") else append(" (remote=${remoteGiftDays()})")
            append('\n')
            append("Daily submission limit: ${dailySubmissionLimit}")
            if (limitOverride != null) append(" (override)") else append(" (remote=${remoteDailySubmissionLimit()})")
            append('\n')
            // Prints the stored count as is, without comparing the stored day to the current day.
            append("Submitted today: ${PrefsStore.addCallerNameSubmitCountToday}")
        }
    }
}

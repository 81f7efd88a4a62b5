/*
 * Debug helpers for the SMS spam pre-filter: they read a stored override string and build a
 * multi-line status text from a freshly resolved config.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter

import android.content.Context

import unnamed.PrefsStore
import unnamed.SharedPreferencesProvider

object SmsSpamRegexDebugConfig {

    const val PREF_PRE_FILTER_OVERRIDE = "pref_sms_spam_pre_filter_debug_override"

    const val OVERRIDE_DEFAULT = ""
    const val OVERRIDE_FORCE_ENABLED = "force_enabled"
    const val OVERRIDE_FORCE_DISABLED = "force_disabled"

    @Suppress("KotlinConstantConditions")
    fun isLocalRegexVerificationEnabled(context: Context): Boolean {
        // Always false, so statusSummary always prints DISABLED.
        return false
    }

    fun overrideValue(context: Context): String {
        // A null stored value becomes empty, the same as OVERRIDE_DEFAULT.
        return SharedPreferencesProvider.getPreferences(context)
            .getString(PREF_PRE_FILTER_OVERRIDE, OVERRIDE_DEFAULT).orEmpty()
    }

    fun statusSummary(context: Context): String {
        // A new provider per call starts with empty caches, so each summary reads and parses
        // again.
        val resolved = SmsSpamRegexConfigProvider(context).get()
        val config = resolved.config
        // Counts only countries with non-empty usableRules; for example, three overrides with one
        // empty give 2.
        val usableCountryGroups = config.countryOverrides.orEmpty()
            .count { (_, countryRules) -> countryRules.usableRules.isNotEmpty() }
        val deviceCountry = PrefsStore.countryName.takeIf { it.isNotBlank() } ?: "?"
        val override = overrideValue(context).ifBlank { "none" }

        return buildString {
            append("Local verification: ")
            if (isLocalRegexVerificationEnabled(context)) {
                append("ENABLED")
            } else {
                append("DISABLED")
            }
            append(" (master flag: disabled)\n")
            append("Source: ${resolved.source}\n")
            append("Enabled: ${config.isEnabled}\n")
            // The global count includes every rule, usable or not, unlike the country count.
            append("Global rules: ${config.globalRules.size}, country groups: $usableCountryGroups\n")
            append("Device country: $deviceCountry\n")
            append("Override: $override")
        }
    }
}

package com.dormezo.caller_id.sms.after_sms.spam_filter

import com.google.gson.annotations.SerializedName

/**
 * Regex configuration for the local SMS spam pre-filter.
 *
 * Keys of `country_overrides` may list several comma-separated country codes.
 *
 * Matching logic (see [ISmsSpamPreFilter.evaluate]):
 * - Global `rules` are evaluated against every non-blank body.
 * - If a resolved country has a `country_overrides` bucket, that bucket is evaluated too.
 * - Any match → spam. No match → server. No usable rules anywhere → server.
 *
 * All fields are optional; a missing `enabled` counts as enabled.
 */
data class SmsSpamRegexConfig(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("rules") val rules: List<String>? = null,
    @SerializedName("country_overrides") val countryOverrides: Map<String, CountryRuleSet>? = null,
) {
    /**
     * A missing `enabled` counts as enabled; only an explicit false disables.
     */
    val isEnabled: Boolean get() = enabled != false

    /** Global rules with blank entries removed. */
    val globalRules: List<String> get() = rules.orEmpty().filter { it.isNotBlank() }

    /** True when at least one usable regex exists across global + every override bucket. */
    val hasUsableRules: Boolean
        get() {
            if (globalRules.isNotEmpty()) return true
            // `== true` makes a missing overrides map count as no usable rules.
            return countryOverrides?.values?.any { it.usableRules.isNotEmpty() } == true
        }

    /**
     * `enabled = false` makes isEnabled false even if rules are added through copy().
     */
    companion object {
        /** Safe fallback — no rules, no pre-filtering. */
        val DISABLED = SmsSpamRegexConfig(enabled = false)
    }
}

package com.dormezo.caller_id.sms.after_sms.spam_filter

import com.google.gson.annotations.SerializedName

/**
 * One country's regex rules, deserialised with Gson from an object holding a `rules` array.
 */
data class CountryRuleSet(
    @SerializedName("rules") val rules: List<String>? = null
) {
    /** The rules with blank entries removed; empty when [rules] is null. */
    val usableRules: List<String>
        get() = rules.orEmpty().filter { it.isNotBlank() }
}

/*
 * Lists the allowed label values. from matches them case-insensitively and returns PREMIUM for
 * null or unrecognised input, so parsing never fails.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

enum class AfterCallPremiumActionLabel(val rawValue: String) {
    PREMIUM("premium"),
    REMOVE_ADS("remove_ads");

    val analyticsValue: String
        get() = rawValue

    companion object {
        fun from(raw: String?): AfterCallPremiumActionLabel {
            return values().firstOrNull { it.rawValue.equals(raw, ignoreCase = true) } ?: PREMIUM
        }
    }
}

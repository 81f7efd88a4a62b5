/*
 * Lists the allowed position values. from matches them case-insensitively and returns DEFAULT for
 * null or unrecognised input.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

enum class AfterCallPremiumActionPosition(val rawValue: String) {
    FIRST("first"),
    DEFAULT("default");

    val analyticsValue: String
        get() = rawValue

    companion object {
        fun from(raw: String?): AfterCallPremiumActionPosition {
            return values().firstOrNull { it.rawValue.equals(raw, ignoreCase = true) } ?: DEFAULT
        }
    }
}

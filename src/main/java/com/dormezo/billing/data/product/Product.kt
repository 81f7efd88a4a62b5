/*
 * Lists the purchasable features, each with its server string and a flag for full premium. Gson
 * maps JSON strings to constants through the SerializedName tags, and fromServerValue does the
 * same lookup in code.
 */
package com.dormezo.billing.data.product

import com.google.gson.annotations.SerializedName

/**
 * Only PRO and UNLIMITED set grantsFullPremium to true.
 */
enum class Product(val serverValue: String, val grantsFullPremium: Boolean) {
    @SerializedName("pro")
    PRO("pro", true),

    @SerializedName("unlimited")
    UNLIMITED("unlimited", true),

    @SerializedName("no_ads")
    NO_ADS("no_ads", false),

    @SerializedName("automatic_backup")
    AUTOMATIC_BACKUP("automatic_backup", false),

    @SerializedName("merge_duplicates")
    MERGE_DUPLICATES("merge_duplicates", false),

    @SerializedName("screen_theme")
    SCREEN_THEME("screen_theme", false);

    companion object {
        private val byValue = entries.associateBy { it.serverValue }

        /**
         * Null input or an unmatched string gives null, and matching is case-sensitive.
         */
        fun fromServerValue(value: String?): Product? =
            value?.let { byValue[it] }
    }
}

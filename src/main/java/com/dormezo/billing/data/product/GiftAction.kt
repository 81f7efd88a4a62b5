/*
 * Maps gift action codes from the server to enum constants, through the SerializedName tags when
 * Gson parses JSON and through fromServerValue in code.
 */
package com.dormezo.billing.data.product

import com.google.gson.annotations.SerializedName

enum class GiftAction(val serverValue: String) {
    @SerializedName("after_call_daily_gift")
    AFTER_CALL_DAILY_GIFT("after_call_daily_gift"),

    @SerializedName("free_gift_via_sms")
    FREE_GIFT_VIA_SMS("free_gift_via_sms");

    companion object {
        private val byValue = entries.associateBy { it.serverValue }

        /**
         * Matching is exact and case-sensitive, and both null input and unknown strings yield
         * null.
         */
        fun fromServerValue(value: String?): GiftAction? =
            value?.let { byValue[it] }
    }
}

/*
 * Turns a text value into an A/B test variant, using the new-user set or the existing-user set
 * depending on which companion function is called. Text that matches nothing returns the caller's
 * fallback, which defaults to NOT_ASSIGNED.
 */
package com.dormezo.general.enums

enum class NotificationListenerABTestVariant {
    NEW_USER_VARIANT_A,
    NEW_USER_VARIANT_B,
    NEW_USER_VARIANT_C,
    EXISTING_USER_VARIANT_A,
    EXISTING_USER_VARIANT_B,
    NOT_ASSIGNED;

    companion object {

        /**
         * Matching ignores case and accepts both the camel and underscore spellings, so
         * "VARIANT_C" and "variantc" both give NEW_USER_VARIANT_C.
         */
        fun fromValueForNew(value: String, fallBack: NotificationListenerABTestVariant = NOT_ASSIGNED): NotificationListenerABTestVariant
            = when {
            value.equals("variantA", ignoreCase = true) || value.equals("variant_a", ignoreCase = true) -> NEW_USER_VARIANT_A
            value.equals("variantB", ignoreCase = true) || value.equals("variant_b", ignoreCase = true) -> NEW_USER_VARIANT_B
            value.equals("variantC", ignoreCase = true) || value.equals("variant_c", ignoreCase = true) -> NEW_USER_VARIANT_C
            else -> fallBack
        }

        /**
         * Existing users have only A and B, so "variantC" falls through to fallBack here.
         */
        fun fromValueForExisting(value: String, fallBack: NotificationListenerABTestVariant = NOT_ASSIGNED): NotificationListenerABTestVariant
                = when {
            value.equals("variantA", ignoreCase = true) || value.equals("variant_a", ignoreCase = true) -> EXISTING_USER_VARIANT_A
            value.equals("variantB", ignoreCase = true) || value.equals("variant_b", ignoreCase = true) -> EXISTING_USER_VARIANT_B
            else -> fallBack
        }

    }
}

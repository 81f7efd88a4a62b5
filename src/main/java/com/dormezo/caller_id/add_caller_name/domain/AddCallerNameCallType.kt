package com.dormezo.caller_id.add_caller_name.domain

import com.dormezo.caller_id.ice.ICEContactStateHandler

/**
 * Category of a call, sent along with a caller-name submission as [serverValue].
 * It is optional: a submission may carry no category at all.
 *
 * The available options depend on how the call arrived (see [optionsFor]).
 */
enum class AddCallerNameCallType(val serverValue: String) {
    /**
     * These strings are sent in the request and matched by fromServerValue, so changing one
     * changes the wire value.
     */
    BUSINESS("business"),
    SPAM("spam"),
    FRAUD("fraud"),
    PRIVATE("private");

    companion object {
        /**
         * Exact, case-sensitive match. An unknown value gives null, the same as no category.
         */
        fun fromServerValue(value: String): AddCallerNameCallType? =
            entries.find { it.serverValue == value }

        /**
         * Outgoing calls offer [BUSINESS] and [PRIVATE]; all other calls offer [BUSINESS],
         * [SPAM] and [FRAUD].
         */
        fun optionsFor(direction: ICEContactStateHandler.CallType): List<AddCallerNameCallType> =
            when (direction) {
                ICEContactStateHandler.CallType.OUTGOING -> listOf(BUSINESS, PRIVATE)
                else -> listOf(BUSINESS, SPAM, FRAUD)
            }

        /**
         * Toggle semantics: tapping the already-selected category deselects it,
         * returning `null`; tapping any other option selects it.
         */
        fun toggled(current: AddCallerNameCallType?, tapped: AddCallerNameCallType): AddCallerNameCallType? =
            if (tapped == current) null else tapped
    }
}

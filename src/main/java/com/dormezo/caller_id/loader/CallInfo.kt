/*
 * Pairs a call's phone number with its direction.
 */
package com.dormezo.caller_id.loader

internal data class CallInfo(
    val phoneNumber: String,
    val isIncoming: Boolean
)

/*
 * Reports whether a nonblank phone number matches the repository's only call id, comparing both
 * after normalizePhoneNumber.
 */
@file:JvmName("InCallServiceCallStateRepositoryKt")

package com.dormezo.caller_id.loader

import unnamed.normalizePhoneNumber

fun IInCallServiceCallStateRepository.isSameActive(phone: String?) = if (phone.isNullOrBlank())
    false else {
    val activeCalls = activeCallIds()
    // Zero or several tracked calls always give false.
    if (activeCalls.size != 1)
        false
    else activeCalls.getOrNull(0).normalizePhoneNumber() == phone.normalizePhoneNumber()
}

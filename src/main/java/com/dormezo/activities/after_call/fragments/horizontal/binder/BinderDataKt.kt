/*
 * Chooses the display name to show, dropping it when the name is just one of the call's phone
 * numbers.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import unnamed.PhoneHelper

fun BinderData.effectiveContactDisplayName(): String? {
    // Yields null for a null name or one matching a number; a blank name passes through unchanged.
    return contactDisplayName?.takeIf { !isDisplayNameSameAsPhone(it) }
}

fun BinderData.isDisplayNameSameAsPhone(name: String?): Boolean {
    // Null or blank names never count as a phone number.
    return if (name.isNullOrBlank()) {
        false
    } else {
        val normalized = name
        val isSamePhone = PhoneHelper.isSamePhone(normalized, formattedPhoneNumber)
            || PhoneHelper.isSamePhone(normalized, contactPhoneNumber)
            || PhoneHelper.isSamePhone(normalized, contact?.calledNumber)
        isSamePhone
    }
}

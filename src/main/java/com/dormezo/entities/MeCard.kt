/*
 * Returns the phone number at index 0, or null when the card is null or the lookup throws.
 */
package com.dormezo.entities

fun MeCardEntity?.getPhone(): String? {
    return this?.let {
        try {
            getPhoneNumberByIndex(0)
        } catch (e: Exception) {
            null
        }
    }
}

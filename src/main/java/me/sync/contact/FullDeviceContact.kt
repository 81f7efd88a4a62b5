/*
 * Bundles a contact's phones, emails, web addresses, addresses, display name and events together.
 */
package me.sync.contact

import androidx.annotation.Keep

@Keep
data class FullDeviceContact(
    val phones: List<Any>,
    val email: List<String>,
    val webAddress: List<String>,
    val address: List<Any>,
    val displayName: String,
    val events: List<Any>
)

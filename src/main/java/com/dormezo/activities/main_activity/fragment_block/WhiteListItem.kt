/*
 * Pairs a white-listed phone and name with an optional contact.
 */
package com.dormezo.activities.main_activity.fragment_block

import unnamed.DeviceContactRecord

/**
 * contactEntity is null when no lookup matched the phone.
 */
data class WhiteListItem(
    val phone: String,
    val name: String?,
    val contactEntity: DeviceContactRecord?
)

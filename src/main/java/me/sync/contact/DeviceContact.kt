/*
 * Holds one device contact row, and isEmpty treats the default id of zero as no contact.
 */
package me.sync.contact

import androidx.annotation.Keep

@Keep
data class DeviceContact(
    val id: Long = 0L,
    val phoneNumber: String = "",
    val contactKey: String? = null,
    val displayName: String? = null,
    val photoThumbnailUri: String? = null
) {
    fun isEmpty(): Boolean = id == 0L
}

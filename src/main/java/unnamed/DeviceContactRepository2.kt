package unnamed

import me.sync.contact.legacy.model.DeviceContact

/**
 * Address-book contacts, found by phone number or by contact lookup URI; null when none matches.
 */
interface DeviceContactRepository2 {
    suspend fun fetchContactByPhone(phoneNumber: String): DeviceContact?

    fun findDeviceContactByUri(uri: String): DeviceContact?
}

package unnamed

/**
 * True when the device's contacts hold a contact with this number.
 */
suspend fun DeviceContactRepository2.checkPhoneNumber(phoneNumber: String): Boolean {
    return this.fetchContactByPhone(phoneNumber) != null
}

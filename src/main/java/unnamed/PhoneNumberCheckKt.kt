package unnamed

/**
 * True when the channel's check returns any non-null result for the number.
 */
suspend fun UpdateChannel.checkPhoneNumber(phoneNumber: String): Boolean {
    return this.check(phoneNumber) != null
}

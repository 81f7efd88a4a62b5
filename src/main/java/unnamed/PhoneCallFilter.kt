/*
 * Decides whether a call to or from a number should be blocked, given its flags.
 */
package unnamed

interface PhoneCallFilter {
    fun shouldBlock(
        phoneNumber: String,
        isIncoming: Boolean,
        isAddressBook: Boolean,
        isBlockedContact: Boolean,
        isIncomingCallBlocked: Boolean,
    ): Boolean
}

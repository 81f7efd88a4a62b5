/*
 * An internal contract for a suspending yes-or-no check on a phone number that may be null.
 */
package unnamed

internal interface PhoneNumberChecker2 {
    suspend fun checkPhoneNumber(phoneNumber: String?): Boolean
}

/*
 * Command value holding the phone number to set for authentication.
 */
package unnamed

internal data class SetAuthenticationPhoneNumberCommand(
    val phoneNumber: String
) : Command

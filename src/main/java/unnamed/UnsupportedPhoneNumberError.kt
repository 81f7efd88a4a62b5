/*
 * Exception for an unsupported phone number, carrying only a message.
 */
package unnamed

data class UnsupportedPhoneNumberError(override val message: String) : WrappedException(message, null)

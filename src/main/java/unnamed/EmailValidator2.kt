/*
 * Checks email strings: null or empty is invalid, and anything else must fully match the
 * platform's email address pattern.
 */
package unnamed

internal object EmailValidator2 {

    val ALLOWED_SPECIAL_CHARS = hashSetOf('.', '_', '-')

    fun isValidEmail(emailAddress: String?): Boolean {
        if (emailAddress.isNullOrEmpty()) {
            return false
        }

        return android.util.Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
    }
}

/*
 * Suspending check of whether a phone number, which may be null, is spam.
 */
package unnamed

interface SpamNumberChecker {

    suspend fun isSpam(phoneNumber: String?): Boolean
}

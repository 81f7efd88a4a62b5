/*
 * Declares Consent as a single AdType object; its toString prints Consent.
 */
package unnamed

data object Consent : AdType("")

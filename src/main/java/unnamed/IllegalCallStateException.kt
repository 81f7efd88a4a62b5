/*
 * IllegalStateException subtype that makes call-state errors a distinct type to catch.
 */
package unnamed

internal class IllegalCallStateException(message: String?) : IllegalStateException(message)

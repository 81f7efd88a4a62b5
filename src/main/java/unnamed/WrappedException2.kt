/*
 * Pairs a message with its underlying cause as an unchecked RuntimeException.
 */
package unnamed

class WrappedException2(message: String, cause: Throwable) : RuntimeException(message, cause)

/*
 * Unchecked exception that always carries a message and a non-null cause.
 */
package unnamed

internal class WrappedException3(message: String, cause: Throwable) : RuntimeException(message, cause)

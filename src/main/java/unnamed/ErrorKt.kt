package unnamed

/**
 * Throws an IllegalStateException with the message and the cause that led to it.
 */
fun error(message: Any, cause: Throwable): Nothing = throw IllegalStateException(message.toString(), cause)

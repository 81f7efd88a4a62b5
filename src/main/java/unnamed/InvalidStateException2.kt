/*
 * IllegalStateException subtype that carries only a message.
 */
package unnamed

class InvalidStateException2(message: String) : IllegalStateException(message)

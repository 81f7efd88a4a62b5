/*
 * IllegalArgumentException subtype for invalid input, built with a message and optionally a cause.
 */
package unnamed

internal open class InvalidInputException : IllegalArgumentException {
  constructor(message: String?) : super(message)

  constructor(message: String?, cause: Throwable?) : super(message, cause)
}

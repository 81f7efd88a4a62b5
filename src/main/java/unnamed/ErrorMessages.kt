package unnamed

/**
 * Failures for requests a factory cannot serve.
 */
object ErrorMessages {
    fun unknownViewModel(message: String, modelClass: Class<*>): Nothing =
        throw IllegalArgumentException(message + modelClass.name)
}

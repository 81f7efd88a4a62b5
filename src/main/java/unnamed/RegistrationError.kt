package unnamed

/**
 * Indicates a registration request failed.
 *
 * @param message An error message describing why the request failed.
 */
class RegistrationError(message: String) : ResultWithMessage(message = message) {
    /**
     * Public copy of the constructor message.
     */
    val errorMessage: String = message

    /**
     * Equality and hashCode use only the message, so errors with the same text are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationError) return false

        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        return errorMessage.hashCode()
    }

    override fun toString(): String {
        return "RegistrationError(message=$errorMessage)"
    }
}

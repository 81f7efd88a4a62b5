package unnamed

/**
 * Reports a state the code cannot go on from: logged, then thrown.
 */
object Diagnostics {

    fun report(message: String, value: Any?): Nothing {
        val error = IllegalStateException(message + value)
        Logger.logThrowable(error)
        throw error
    }
}

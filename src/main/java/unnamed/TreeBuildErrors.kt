package unnamed

/** Failures raised while a result is read. */
object TreeBuildErrors {
    /** Throws NoSuchElementException with [message]: the value asked for is absent. */
    fun fail(message: String): Nothing = throw NoSuchElementException(message)
}

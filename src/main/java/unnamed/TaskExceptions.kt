package unnamed

/** A ThrowingTask failed while running. */
class TaskExecutionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** A ThrowingTask was run in a state that does not allow it. */
class TaskStateException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

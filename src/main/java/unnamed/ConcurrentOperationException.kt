package unnamed

/**
 * Thrown when an operation is attempted concurrently.
 */
public class ConcurrentOperationException(
    /**
     * The name of the operation.
     */
    taskName: String,
    cause: Throwable?
) :
    IllegalStateException("Concurrent $taskName attempts", cause)

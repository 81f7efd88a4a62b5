package unnamed

/** A failure while matching network users to contacts; the cause is the original error. */
class MatchException(cause: Throwable) : RuntimeException(cause)

package unnamed

/** A matcher that cannot run at all. */
class MatcherException(message: String) : RuntimeException(message)

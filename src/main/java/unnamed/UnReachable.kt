package unnamed

/**
 * Marks a branch that the surrounding checks rule out; reaching it is a bug.
 */
fun unReachable(): Nothing = throw IllegalStateException("Unreachable code reached")

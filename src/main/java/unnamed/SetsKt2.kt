package unnamed

import java.util.Collections

/**
 * Returns a read-only view of the original set.
 */
fun <T> Set<T>.asUnmodifiableSet(): Set<T> = Collections.unmodifiableSet(this)

package unnamed

/**
 * Creates a new [Mutex] instance.
 *
 * @param locked initial state of the mutex.
 */
fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)

/**
 * Named marker values used by MutexImpl for its owner bookkeeping.
 */
internal val NO_OWNER = SymbolTag("NO_OWNER")
internal val ALREADY_LOCKED_BY_OWNER = SymbolTag("ALREADY_LOCKED_BY_OWNER")

package unnamed

import javax.inject.Inject

/**
 * A logger that does absolutely nothing when calling any of its methods.
 */
class NoOpLogger @Inject constructor() : Logger6 {

    /**
     * All three methods drop their arguments, including throwables, so nothing is recorded or
     * rethrown.
     */
    override fun logDebug(tag: String, message: String, throwable: Throwable?) {
        // This logger intentionally does nothing.
    }

    override fun logException(e: Throwable) {
        // This logger intentionally does nothing.
    }

    override fun logError(tag: String, message: String, throwable: Throwable?) {
        // This logger intentionally does nothing.
    }
}

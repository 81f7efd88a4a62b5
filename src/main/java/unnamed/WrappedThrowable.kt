/*
 * A DataIOException subclass whose only state is an optional wrapped cause.
 */
package unnamed

class WrappedThrowable constructor(cause: Throwable? = null) : DataIOException(cause)

/*
 * IOException subtype that copies its message from the optional cause, or has none without one.
 */
package unnamed

import java.io.IOException

open class DataIOException(cause: Throwable? = null)
    : IOException(cause?.message, cause)

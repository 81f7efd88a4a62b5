/*
 * Declares error, exception and debug logging calls, and the companion is the Android
 * implementation. It is gated by isLoggable(), which returns false, so none of its calls write
 * anything.
 */
package unnamed

import android.util.Log

/**
 * Logger interface for debugging and error reporting
 */
interface Logger6 {
    fun logError(tag: String, message: String, throwable: Throwable? = null)
    fun logException(e: Throwable)
    fun logDebug(tag: String, message: String, throwable: Throwable? = null)

    /**
     * Android implementation (uses Log class)
     */
    companion object AndroidLogger : Logger6 {

        override fun logError(tag: String, message: String, throwable: Throwable?) {
            if (isLoggable()) {
                Log.e(tag, message, throwable)
            }
        }

        override fun logException(e: Throwable) {
            if (isLoggable()) {
                // When enabled, writes to logcat under the fixed tag and also prints the stack
                // trace to standard error.
                Log.e("Error", "Error", e)
                e.printStackTrace()
            }
        }

        override fun logDebug(tag: String, message: String, throwable: Throwable?) {
            // debug messages are never written
            isLoggable()
        }

        fun isLoggable(): Boolean = false
    }
}

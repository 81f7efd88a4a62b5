/*
 * Logs a throwable at error level only when the logger's level admits errors.
 */
package unnamed

import android.util.Log

fun Logger.logError(tag: String, throwable: Throwable) {
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, throwable)
    }
}

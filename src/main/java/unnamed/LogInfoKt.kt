package unnamed

import android.content.Intent
import android.os.Bundle

/**
 * Both return an empty string, and logException ignores the throwable.
 */
fun Intent.logInfo() = ""

fun Bundle.logInfo() = ""

fun logException(ex: Throwable) = Unit

fun logException(tag: Any, message: () -> String, ex: Throwable) = Logger12.logException(tag, message, ex)

/** Logs the message as an error and throws it; for states the code cannot go on from. */
fun String.logAsError(): Nothing {
    val error = IllegalStateException(this)
    Logger.logThrowable(error)
    throw error
}

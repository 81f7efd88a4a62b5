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

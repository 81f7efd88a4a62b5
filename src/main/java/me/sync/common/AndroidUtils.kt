/*
 * Small Android helpers. They read the current and elapsed time, look up the default SMS and
 * dialer packages, unwrap a Context to its Application, and show toasts on the application
 * context.
 */
package me.sync.common

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.provider.Telephony
import android.telecom.TelecomManager
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.StringRes

/** Now millis */
fun nowMillis(): Long = System.currentTimeMillis()

@Suppress("DEPRECATION")
fun defaultSmsPackage(context: Context): String? = Telephony.Sms.getDefaultSmsPackage(context)

@Suppress("DEPRECATION")
fun defaultDialerPackage(context: Context): String? = telecomManager(context)?.defaultDialerPackage

fun telecomManager(context: Context): TelecomManager? {
    return context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
}

fun elapsedSince(timeMs: Long): Long {
    // Goes negative if timeMs lies in the future.
    return nowMillis() - timeMs
}

fun Context.asApplication(): Application? {
    var wrapper = this

    // Walks the baseContext chain until it reaches an Application or a context that is not a
    // ContextWrapper.
    while (wrapper !is Application && wrapper is ContextWrapper) {
        wrapper = wrapper.baseContext
    }
    // Returns null when the chain ends at a context that is not an Application.
    return (wrapper as? Application) ?: return null
}

@Keep
fun Context.toast(message: String, duration: Int, gravityToast: Int): Toast? {
    // From Android R on, the gravity argument is ignored and the plain toast overload is used.
    // Below R, the gravity is set with zero x and y offsets.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        toast(message, duration)
    } else {
        // An empty message shows nothing and returns null, the same rule as the overload below.
        if (message.isNotEmpty()) {
            Toast.makeText(applicationContext, message, duration)
                .apply {
                    setGravity(gravityToast, 0, 0)
                    show()
                }
        } else {
            null
        }
    }
}

@Keep
fun Context.toast(message: String, duration: Int): Toast? {
    return if (message.isNotEmpty()) {
        Toast.makeText(applicationContext, message, duration)
            .apply { show() }
    } else {
        null
    }
}

@Keep
fun View.toast(message: Any): String {
    val text = message.toString()
    if (text.isNotEmpty()) {
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
            .show()
    }
    // Returns the text whether or not a toast was shown, so a caller can use the call inline.
    return text
}

@Keep
fun Context.toast(@StringRes message: Int, duration: Int): Toast {
    // Unlike the String overloads, this one has no empty check and always returns a shown Toast.
    return Toast.makeText(applicationContext, message, duration)
        .apply { show() }
}

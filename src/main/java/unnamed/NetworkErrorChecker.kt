package unnamed

import android.content.Context
import com.dormezo.utils.PhoneUtil
import java.io.IOException

/** Whether the device has (or is getting) a network connection. */
val Context.isNetworkAvailable: Boolean get() = PhoneUtil.isInternetOn(this)

/** Tells network failures (no route, timeout, dropped connection: I/O errors) from other errors. */
object NetworkErrorChecker {
    fun isNetworkError(error: Throwable): Boolean = error is IOException
}

/*
 * Wraps an InputStream as a ByteSource, and detects getsockname assertion failures.
 */
package unnamed

import java.io.InputStream

fun InputStream.asSource(): ByteSource {
    return SourceAdapter(this)
}

val AssertionError.isAndroidGetsocknameError
    get() = if (cause != null && message?.contains("getsockname failed") == true) {
        true
    } else {
        false
    }

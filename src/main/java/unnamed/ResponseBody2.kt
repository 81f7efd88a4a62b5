/*
 * Sealed, closeable response body exposing an optional media type and a readable source.
 */
package unnamed

import java.io.Closeable

sealed class ResponseBody2 : Closeable {
    abstract fun contentType(): MediaType2?

    abstract fun source(): ReadableSource

    abstract class MediaType2
}

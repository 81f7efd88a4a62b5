/*
 * Wraps a Sink so that an IOException goes to the onException callback instead of propagating.
 * After the first failure in write, flush or close, later writes discard their bytes without
 * touching the delegate, while flush and close still reach it.
 */
package unnamed

import java.io.IOException

internal class ExceptionSafeSink(private val delegate: Sink, private val onException: (IOException) -> Unit): Sink {
    private var failed = false
    override fun timeout(): Timeout = delegate.timeout()
    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping consumes the bytes from source, so the caller sees them as written and its
            // buffer does not grow.
            source.skip(byteCount)
            return
        }
        try {
            delegate.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
    override fun flush() {
        try {
            delegate.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
    override fun close() {
        try {
            delegate.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}

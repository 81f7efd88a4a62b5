/*
 * A Sink2 that passes write, flush, close and timeout straight to a wrapped delegate, and reports
 * that delegate in toString. Subclasses override only the calls they want to intercept. The old
 * delegate() function form is kept but fails at compile time and points callers to the property.
 */
package unnamed

import java.io.IOException

abstract class ForwardingSink(
    @get:JvmName("delegate")
    val delegate: Sink2
) : Sink2 {
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR
    )
    fun delegate(): Sink2 = delegate

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun toString(): String {
        return "${javaClass.simpleName}($delegate)"
    }

    @Throws(IOException::class)
    override fun write(source: Buffer2, byteCount: Long) {
        delegate.write(source, byteCount)
    }
}

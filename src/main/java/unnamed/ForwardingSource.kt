/*
 * Wraps another Source and passes read, timeout and close straight to it, so subclasses override
 * only the calls they need to change or observe.
 */
package unnamed

import java.io.IOException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/** A [Source] which forwards calls to another. */
abstract class ForwardingSource(@get:JvmName("delegate") val delegate: Source) : Source {

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

    override fun timeout() = delegate.timeout()

    @Throws(IOException::class)
    override fun close() = delegate.close()

    /**
     * Old callers of this getter fail to compile and are pointed to delegate, which returns the
     * same object.
     */
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR)
    @get:JvmName("-deprecated_delegate")
    val _deprecated_delegate: Source
        get() = delegate

    override fun toString() = "${javaClass.simpleName}($delegate)"
}

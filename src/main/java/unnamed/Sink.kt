/*
 * Closable, flushable destination with one method taking a buffer and a byte count.
 */
package unnamed

import java.io.Flushable

interface Sink : AutoCloseable, Flushable {
    fun write2(source: Buffer3, byteCount: Long)
}

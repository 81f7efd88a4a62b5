/*
 * Declares a closable source whose read fills a Buffer3 sink and returns a Long count.
 */
package unnamed

interface ByteSource : AutoCloseable {

    fun read(sink: Buffer3, byteCount: Long): Long

    override fun close()
}

package unnamed

import java.io.InputStream

/**
 * Reports a large [available] count until the delegate reaches the end of the stream, then `0`.
 */
class EndTrackingInputStream(val delegate: InputStream) : InputStream() {
    var available = 1024 * 1024 * 1024
    fun payload(retValue: Int): Int {
        if (retValue == -1) {
            available = 0
        }
        return retValue
    }

    override fun available(): Int = available
    override fun close() = delegate.close()
    override fun read(): Int = payload(delegate.read())
    override fun skip(n: Long): Long = delegate.skip(n)
    override fun read(b: ByteArray): Int = payload(delegate.read(b))
    override fun read(b: ByteArray?, off: Int, len: Int): Int = payload(delegate.read(b, off, len))
}

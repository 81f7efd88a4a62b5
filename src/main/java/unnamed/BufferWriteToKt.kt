/*
 * Writes up to byteCount bytes from the front of a Buffer3 into an OutputStream, one head segment
 * at a time, and skips each written chunk so the buffer is consumed as it is written.
 */
package unnamed

import java.io.OutputStream

fun Buffer3.writeTo(out: OutputStream, byteCount: Long = size()) {
    // Rejects a byteCount outside 0..size() before anything is written.
    Checks.checkOffsetAndCount(size(), 0L, byteCount)
    var bytesRemaining = byteCount
    while (bytesRemaining > 0L) {
        val holder = InstanceHolder.instance
        if (exhausted()) {
            ArgumentChecks2.fail("Buffer is empty")
            break
        }
        val s = head()
        val data = s.data(true)
        val pos = s.pos()
        // Takes whatever the head segment holds between pos and limit, capped by what is left:
        // with 5000 remaining and 300 readable, 300 bytes are written.
        val toCopy = minOf(bytesRemaining, (s.limit() - pos).toLong()).toInt()
        out.write(data, pos, toCopy)
        bytesRemaining -= toCopy.toLong()
        if (toCopy == 0) continue
        if (toCopy < 0) {
            CoroutineErrors.fail("Returned negative read bytes count")
            break
        }
        if (toCopy > s.size()) {
            CoroutineErrors.fail("Returned too many bytes")
            break
        }
        skip(toCopy.toLong())
    }
}

/*
 * Wraps a ContentChannel as a blocking InputStream. Reads take bytes from the channel's
 * contentFlow and block the caller until more content arrives when it is exhausted. close cancels
 * the channel.
 */
package unnamed

import java.io.InputStream
import kotlin.math.min

fun ContentChannel.asInputStream(parent: Job?): InputStream {
    val channel = this
    return object : InputStream() {
        override fun close() {
            channel.cancel()
        }

        // Blocks the calling thread until the channel has more content
        fun refill() {
            CoroutineLauncher.runAndWait {
                channel.awaitContent()
            }
        }

        override fun read(): Int {
            if (channel.isClosed) return -1
            if (channel.contentFlow.exhausted()) refill()
            // Checked again because the channel may close during the wait, leaving nothing to
            // read.
            if (channel.isClosed) return -1
            return channel.contentFlow.readByte().toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (channel.isClosed) return -1
            if (channel.contentFlow.exhausted()) refill()
            // Caps the read at what the channel reports as available; for example, len 8192 with
            // 100 available reads at most 100.
            val sz = min(channel.available(), len)
            val c = channel.contentFlow.read(b, off, off + sz)
            // A negative count becomes -1 only when the channel is closed; otherwise the read
            // reports 0 bytes.
            return if (c >= 0) c else {
                if (channel.isClosed) -1
                else 0
            }
        }
    }
}

/*
 * Ties a TimeoutNode to one socket: on expiry the socket is closed, and timeout failures are
 * reported as SocketTimeoutException carrying any underlying cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** Timeout that closes the socket when it expires. */
class SocketTimeout(private val socket: Socket) : TimeoutNode() {

    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        // initCause runs only when a cause exists.
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // Only the Android getsockname AssertionError is logged and swallowed; any other
            // assertion failure is rethrown.
            if (e.isAndroidGetsocknameError) {
                logger.log(
                    Level.WARNING,
                    "Failed to close timed out socket $socket", e)
            } else throw e
        }
    }
}

/*
 * Cancels a Channel with an IOException whose message says it was cancelled.
 */
package unnamed

import java.io.IOException

internal fun Channel.cancel() {
    cancel(IOException("Channel was cancelled"))
}

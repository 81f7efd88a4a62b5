/*
 * Logs verbose and warning messages under a fixed tag, prefixing each with this instance's
 * hashCode so separate loggers can be told apart.
 */
package unnamed

import me.sync.common.debug.Debug

class TaggedLogger(val tag: String) {
    fun debug(message: String) {
        Debug.Logger2.logVerbose(tag, "${hashCode()}: $message")
    }

    fun warning(message: String) {
        Debug.Logger2.logWarning(tag, "${hashCode()}: $message")
    }
}

/*
 * Wraps this s81 and the callback in an OnCloseDelegate.
 */
package unnamed

internal fun s81.withOnClose(onClose: suspend () -> Unit): s81 {
    return OnCloseDelegate(this, onClose)
}

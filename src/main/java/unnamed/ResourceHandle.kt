package unnamed

/**
 * isReleased reports whether release has already been called on this handle.
 */
interface ResourceHandle {
    fun release()
    fun isReleased(): Boolean
}

/*
 * Reuses char arrays. recycle keeps an array only while the cached total stays below BUFFER_LIMIT.
 * take returns the most recently recycled array, and size is used only when the pool is empty.
 */
package unnamed

internal open class CharArrayPool {
    var cachedSize = 0
    val buffers = ArrayDeque<CharArray>()

    fun recycle(array: CharArray) {
        synchronized(this) {
            if (cachedSize + array.size < BUFFER_LIMIT) {
                cachedSize += array.size
                buffers.addLast(array)
            }
        }
    }

    fun take(size: Int) = synchronized(this) { buffers.removeLastOrNull()?.also { cachedSize -= it.size } }
        ?: CharArray(size)
}

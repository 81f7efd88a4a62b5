/*
 * Serves an already known Size2 as an AsyncLoader result at once, with equality and hash taken
 * from that size alone.
 */
package unnamed

class SizeWrapper(val size: Size2): AsyncLoader {
    override suspend fun loadAsync(): Size2 {
        return size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SizeWrapper) return false
        return size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}

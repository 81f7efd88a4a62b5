/*
 * Iterates a vector stored as a trie of root arrays plus a separate tail array. Positions below
 * the trie iterator's size come from the trie iterator, and the rest come from the tail.
 */
package unnamed

class PersistentVectorIterator<out T>(root: Array<Any?>, private val tail: Array<out T>, index: Int, size: Int, trieHeight: Int) :
        ReadOnlyListIterator<T> (index, size) {

    /**
     * Clamped to the trie size, so an iterator opened inside the tail starts its trie part at the
     * end.
     */
    private val trieIterator = PersistentVectorIterator2<T> (root, index.coerceAtMost(trimTailIndex(size)), trimTailIndex(size), trieHeight)

    override fun next(): T {
        ensureHasNext()
        return if (trieIterator.hasNext ()) {
            index++
            trieIterator.next ()
        } else {
            // Incremented before indexing, hence the -1. With a trie size of 32, next() from index
            // 32 makes index 33 and reads tail[0].
            index++
            tail [index - trieIterator.size - 1]
        }
    }

    override fun previous(): T {
        ensureHasPrevious()
        // From index 33 with a trie size of 32, the index drops to 32 and tail[0] is read. From
        // index 32 or below, the trie steps back instead.
        return if (index > trieIterator.size) {
            index--
            tail [index - trieIterator.size]
        } else {
            index--
            trieIterator.previous ()
        }
    }
}

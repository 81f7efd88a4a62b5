/*
 * A list iterator over a PersistentVectorBuilder that reads earlier elements through a
 * VectorTrieIterator over the builder's root and later elements from the builder's tail array.
 * Every operation first compares its saved modCount with the builder's and throws on a mismatch.
 * add and remove change the builder, then resynchronize size, modCount and the trie iterator
 * through reset.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
internal class PersistentVectorBuilderIterator<T>(
    private val builder: PersistentVectorBuilder<T>,
    index: Int
) : AbstractIterator<T>(index, builder.size), MutableListIterator<T> {

    /**
     * This stays null while the builder has no root, meaning every element is read from the tail.
     */
    private var trieIterator: VectorTrieIterator<out T>? = null

    /**
     * A value of -1 means no element has been returned since the last structural change, which
     * makes set and remove fail.
     */
    private var lastIndex: Int = -1

    init {
        updateTrieIterator()
    }
    private var modCount: Int = builder.getModCount()

    fun updateTrieIterator() {
        val rootSize = builder.root
        if (rootSize == null) {
            trieIterator = null
            return
        }
        val tailIndex = trimTailIndex(builder.size)
        // The starting position is clamped to tailIndex, so a cursor already in the tail starts
        // the trie iterator at its end.
        val rootShift = index.coerceAtMost(tailIndex)
        // Each trie level uses 5 bits, so a builder.rootShift of 10 gives height 3.
        val height = (builder.rootShift / 5) + 1

        val trieIterator = trieIterator
        if (trieIterator == null) {
            this.trieIterator = VectorTrieIterator(rootSize, rootShift, tailIndex, height)
        } else {
            trieIterator.reset(rootSize, rootShift, tailIndex, height)
        }
    }

    override fun next(): T {
        checkForComodification()
        ensureHasNext()
        lastIndex = index

        val trieIterator = trieIterator
        if (trieIterator == null) return builder.tail[index++] as T

        if (trieIterator.hasNext()) {
            index++
            return trieIterator.next()
        }

        // The trie is exhausted, so the element comes from the tail; subtracting offset() turns
        // the list index into a tail index.
        return builder.tail[index++ - trieIterator.offset()] as T
    }

    override fun add(element: T) {
        checkForComodification()
        builder.add(index, element)
        index++
        reset()
    }

    override fun previous(): T {
        checkForComodification()
        ensureHasPrevious()
        lastIndex = index - 1

        val trieIterator = trieIterator
        if (trieIterator == null) return builder.tail[--index] as T

        // Positions above the trie's offset are in the tail, so stepping back stays in the tail
        // until the cursor reaches the trie.
        if (index > trieIterator.offset()) {
            return builder.tail[--index - trieIterator.offset()] as T
        }

        index--
        return trieIterator.previous()
    }

    override fun remove() {
        checkForComodification()
        checkHasLastIndex()

        builder.removeAt(lastIndex)
        // After next, the removed element lies before the cursor, so the cursor moves back. After
        // previous, lastIndex already equals index.
        if (lastIndex < index) index = lastIndex
        reset()
    }

    override fun set(element: T) {
        checkForComodification()
        checkHasLastIndex()

        builder[lastIndex] = element
        // The element count is unchanged, so only modCount is refreshed, and the trie iterator is
        // rebuilt to read the builder's current root.
        modCount = builder.getModCount()
        updateTrieIterator()
    }

    fun checkHasLastIndex() {
        if (lastIndex == -1) Failures.unsupported()
    }

    fun checkForComodification() {
        if (modCount != builder.getModCount()) ConcurrentModificationChecks.throwConcurrentModification()
    }

    /**
     * lastIndex is cleared, so another set or remove needs a fresh call to next or previous.
     */
    private fun reset() {
        size = builder.size
        modCount = builder.getModCount()
        lastIndex = -1
        updateTrieIterator()
    }
}

package unnamed

// Five-bit slice of the index addressed at the given trie level.
internal fun indexSegment(index: Int, shift: Int) = (index shr shift) and 0x1f

/**
 * This is an unchecked cast, so the element type E is not verified at runtime.
 */
internal fun <E> emptyPersistentVector() = PersistentVectorImpl.Companion.empty() as PersistentVector<E>

// Number of elements held in the trie, i.e. all but the trailing buffer.
internal fun trimTailIndex(vectorSize: Int) = (vectorSize - 1) and 0x1f.inv()

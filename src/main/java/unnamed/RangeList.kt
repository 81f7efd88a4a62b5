/*
 * A list whose subList returns RangeListView, a view that reads the source by offset instead of
 * copying elements.
 */
package unnamed

interface RangeList<out E> : List<E> {

    override fun subList(fromIndex: Int, toIndex: Int): RangeList<E> =
        RangeListView(this, fromIndex, toIndex)

    class RangeListView<out E>(
        @JvmField val source: RangeList<E>,
        @JvmField val offset: Int,
        @JvmField val endIndex: Int
    ) : AbstractList<E>(), RangeList<E> {

        override val size: Int

        // Bounds are checked against the source size once, and size is fixed at construction.
        init {
            ListBounds.checkRange(offset, endIndex, source.size)
            size = endIndex - offset
        }

        // Nested views are flattened onto the original source. For example, subList(2, 5) of a
        // view at offset 3 reads source indices 5 until 8.
        override fun subList(fromIndex: Int, toIndex: Int): RangeList<E> {
            ListBounds.checkRange(fromIndex, toIndex, size)
            return RangeListView(source, fromIndex + offset, toIndex + offset)
        }

        override fun get(index: Int): E {
            ListBounds.checkElementIndex(index, size)
            return source[index + offset]
        }
    }
}

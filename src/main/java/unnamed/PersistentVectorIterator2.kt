/*
 * Walks a tree of 32-slot arrays in both directions. stack holds the nodes on the path from the
 * root (level 0) down to the leaf (level height - 1). currentElement reads the leaf slot given by
 * the low five bits of index. next and previous move index, then rewindStack refills only the
 * levels whose path changed.
 */
package unnamed

internal class PersistentVectorIterator2<out T>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    @JvmField
    var height: Int,
) : ReadOnlyListIterator<T>(index, size) {

    @JvmField
    var stack: Array<Any?> = arrayOfNulls<Any?>(height)
    @JvmField
    var atLastElement: Boolean = false

    init {
        val rootShift = 0
        // At index == size there is no element, so the path is built for index - 1. previous can
        // then read that leaf without refilling.
        atLastElement = index == size
        stack[0] = root
        fillStack(index - (if (atLastElement) 1 else 0), rootShift + 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun currentElement(): T = (stack[height - 1] as Array<Any?>)[index and 0x01f].let {
        return it as T
    }

    @Suppress("UNCHECKED_CAST")
    fun fillStack(index: Int, startLevel: Int) {
        var shift = (height - startLevel) * 5
        for (level in startLevel until height) {
            stack[level] = (stack[level - 1] as Array<Any?>)[indexSegment(index, shift)]
            shift -= 5
        }
    }

    fun rewindStack(indexPredicate: Int) {
        var shift = 0
        // Counts the levels whose segment equals the predicate; 0 after next means a leaf boundary
        // was crossed. For example, index 31 to 32 with height 2 stops at shift 5, giving level 0,
        // and refills stack[1] from the root.
        while (indexSegment(index, shift) == indexPredicate) {
            shift += 5
        }
        if (shift > 0) {
            val level = height - 1 - shift / 5
            fillStack(index, level + 1)
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.height = height
        stack = if (stack.size < height) arrayOfNulls<Any?>(height) else stack

        stack[0] = root
        atLastElement = index == size
        fillStack(index - (if (atLastElement) 1 else 0), 1)
    }

    override fun next(): T = when {
        hasNext().not() -> IteratorUtils.throwNoSuchElement()
        else -> currentElement().apply {
            index ++
            if (index == size) {
                atLastElement = true
            } else {
                rewindStack(0)
            }
        }
    }

    override fun previous(): T = when {
        hasPrevious().not() -> IteratorUtils.throwNoSuchElement()
        else -> {
            index --
            if (atLastElement) {
                atLastElement = false
                currentElement()
            } else {
                rewindStack(31)
                currentElement()
            }
        }
    }
}

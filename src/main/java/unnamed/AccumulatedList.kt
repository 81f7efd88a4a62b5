/*
 * Accumulates elements without allocating a list until a second one arrives: null holder means
 * empty, one element is held bare, and two or more live in an ArrayList.
 */
package unnamed

import java.util.ArrayList

@JvmInline
internal value class AccumulatedList<E>(private val holder: Any? = null) {

    fun add3(element: E): AccumulatedList<E> =
            when (holder) {
                null -> AccumulatedList(element)
                is ArrayList<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    (holder as ArrayList<Any?>).add(element)
                    // The same list is mutated in place and rewrapped.
                    AccumulatedList(holder)
                }
                else -> ArrayList<Any?>(4).let { list ->
                    list.add(holder)
                    list.add(element)
                    AccumulatedList(list)
                }
            }
}

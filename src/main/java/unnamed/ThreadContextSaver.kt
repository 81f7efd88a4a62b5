package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Holds thread-context elements together with their saved values, so they can be restored in reverse order.
 * @param context - the payload context
 * @param n - number of elements that can be stored.
 */
internal class ThreadContextSaver(@JvmField val context: CoroutineContext, n: Int) {

    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    var count = 0

    /**
     * Fills slots in order. More than n calls throws ArrayIndexOutOfBoundsException.
     */
    fun save(element: ThreadContextElement<*>, value: Any?) {
        values[count] = value
        elements[count] = element as ThreadContextElement<Any?>
        count += 1
    }

    fun restore(context: CoroutineContext) {
        // Walks all n slots rather than count, so every slot must have been saved or !! throws.
        // Reverse order undoes the latest save first.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}

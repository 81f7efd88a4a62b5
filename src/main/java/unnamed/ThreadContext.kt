/*
 * Saves and restores thread-local state for each ThreadContextElement in a coroutine context.
 * updateThreadContext returns a token whose shape depends on the element count: the
 * NoThreadElements marker for none, the lone element's own old state for one, or a
 * ThreadContextSaver filled per element for more. restoreThreadContext must get that token back
 * with the same context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@JvmField
val NoThreadElements = SymbolTag("NO_THREAD_ELEMENTS")

// Folds to 0 when there is no thread context element, to the element itself when there is exactly one,
// and to the number of elements otherwise.
private val countElements = fun(oldState: Any?, element: CoroutineContext.Element) = when {
    element !is ThreadContextElement<*> -> oldState
    else -> when (val old = oldState as? Int ?: 1) {
        0 -> element
        else -> old + 1
    }
}

private val findThreadElement =
    fun(lastElement: ThreadContextElement<*>?, element: CoroutineContext.Element) =
        lastElement ?: element as? ThreadContextElement<*>

private val updateThreadState =
    fun(threadState: ThreadContextSaver, element: CoroutineContext.Element): ThreadContextSaver {
        if (element is ThreadContextElement<*>) {
            threadState.save(element, element.updateThreadContext(threadState.context))
        }
        return threadState
    }

internal fun initialThreadState(context: CoroutineContext): Any {
    val snapshot = context.fold(0, countElements)!!
    return snapshot
}

internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? =
    when (@Suppress("NAME_SHADOWING") val countOrElement = countOrElement ?: initialThreadState(context)) {
        0 -> NoThreadElements
        is Int -> context.fold(ThreadContextSaver(context, countOrElement), updateThreadState)
        else -> (countOrElement as ThreadContextElement<*>).updateThreadContext(context)
    }

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) = when {
    oldState === NoThreadElements -> Unit
    oldState is ThreadContextSaver -> oldState.restore(context)
    else -> (context.fold(null, findThreadElement)!! as ThreadContextElement<Any?>)
        .restoreThreadContext(context, oldState)
}

/*
 * Makes a coroutine usable as a ValueSource: value casts the stored result, fetch suspends until
 * completion, and flow calls createFlow on every access.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, initParentJob = true, active = active), ValueSource<T> {

    override val flow: ParameterizedMarker<T>
        get() = createFlow()

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() = resultValue() as T

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetch(): T = awaitInternal() as T
}

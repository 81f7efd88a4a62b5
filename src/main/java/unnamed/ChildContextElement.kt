/*
 * Declares a coroutine context element that supplies its own copy for a child coroutine and merges
 * with an element overwriting it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface ChildContextElement<S> : x9e<S> {

    public fun copyForChild(): ChildContextElement<S>

    public fun mergeForChild(
        overwritingElement: CoroutineContext.Element,
    ): CoroutineContext
}

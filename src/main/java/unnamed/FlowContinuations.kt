/*
 * Subclasses decide collection per flow and return its continuation array.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowContinuations<F> {
    abstract fun shouldCollect(flow: F): Boolean

    abstract fun getContinuations(flow: F): Array<Continuation<Unit>?>
}

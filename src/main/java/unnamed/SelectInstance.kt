/*
 * Declares a select target: its context, a clause selection attempt that reports success,
 * resumption, and registration of handles to dispose.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal interface SelectInstance<in R> {
    public val context: CoroutineContext
    public fun trySelect(clauseObject: Any, result: Any?): Boolean
    public fun resumeWith(internalResult: Any?)
    public fun disposeOnSelect(disposableHandle: DisposableHandle)
}

/*
 * A writable ValueSource: offerValue and closeWithCause report success as Boolean, and subclassing
 * needs opt-in.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired(InternalInheritanceApi::class)
interface ValueChannel<Value>: ValueSource<Value> {

    fun closeWithCause(cause: Throwable): Boolean

    fun offerValue(value: Value): Boolean
}

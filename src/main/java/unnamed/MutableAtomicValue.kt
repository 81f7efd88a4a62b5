/*
 * Writable value holder and tracked flow with compare-and-set; implementing it requires opting in
 * to ExperimentalFlowApi.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired(markerClass = ExperimentalFlowApi::class)
interface MutableAtomicValue<T> : ValueHolder<T>, TrackedFlow<T> {
    public override var value: T
    public fun compareAndSet(expect: T, update: T): Boolean
}

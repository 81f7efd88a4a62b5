/*
 * A flow that is also a collector, adding a subscriber count, tryEmit and clear. Implementers must
 * opt in to ExperimentalFlowApi.
 */
package unnamed

@SubclassOptInRequired(ExperimentalFlowApi::class)
internal interface TrackedFlow<T> : SnapshotFlow<T>, FlowCollector2<T> {
    val subscriptionCount: ValueHolder2<Int>

    override suspend fun emit(value: T)

    fun tryEmit(value: T): Boolean

    fun clear()
}

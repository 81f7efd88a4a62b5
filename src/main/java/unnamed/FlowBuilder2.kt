/*
 * Flow whose collection simply runs the stored block against the given collector.
 */
package unnamed

class FlowBuilder2<T>(@JvmField val block: suspend FlowCollector2<T>.() -> Unit)
    : AbstractFlow<T>() {

    override suspend fun collectInternal(collector: FlowCollector2<T>) {
      block(collector)
    }
}

/*
 * A flow that completes at once without emitting any value.
 */
package unnamed

internal object EmptyFlow : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) = Unit
}

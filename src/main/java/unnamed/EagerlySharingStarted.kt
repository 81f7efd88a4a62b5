/*
 * Emits a single START regardless of subscriber count, so sharing begins immediately.
 */
package unnamed

class EagerlySharingStarted : SharingStrategy {
    override fun command(subscriptionCount: ValueHolder2<Int>): Flow2<SyncAction> = flowOf(SyncAction.START)
    override fun toString(): String = "SharingStarted.Eagerly"
}

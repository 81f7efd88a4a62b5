/*
 * Keeps a circular list of subscription nodes for each event definition and delivers a value to
 * each subscribed handler in list order. notifyHandlers walks from the head's successor back
 * around to the head, skipping nodes that are not subscriptions. Subscription.dispose unlinks its
 * own node.
 */
package unnamed

internal class ListenerRegistry {
    private val listeners = AtomicMapHolder<EventDefinition<*>, DefaultNotificationHandler>()

    @Suppress("UNCHECKED_CAST")
    fun <T> notifyHandlers(definition: EventDefinition<T>, value: T) {
        val head = listeners.get(definition)
        // every handler runs; the first failure is rethrown afterwards with later ones suppressed into it
        var failure: Throwable? = null
        if (head != null) {
            // The head acts as a sentinel, and reaching it again ends the walk; a definition with
            // no head notifies nobody.
            var node = head.next() as DefaultNotificationNode
            while (node != head) {
                if (node is Subscription) {
                    try {
                        val handler = node.getHandler() as Function1<T, Unit>
                        handler.invoke(value)
                    } catch (cause: Throwable) {
                        if (failure != null) failure.addSuppressed(cause) else failure = cause
                    }
                }
                node = node.nextNode()
            }
        }
        if (failure != null) throw failure
    }

    internal class Subscription(
        private val handler: Function1<*, Unit>
    ) : DefaultNotificationNode(), Disposable {
        fun getHandler(): Function1<*, Unit> = handler

        override fun dispose() {
            remove()
        }
    }
}

package unnamed

import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.NotificationMapper

internal class NotificationEngine(private val notificationMapper: NotificationMapper) {

    /**
     * Logs each notification change.
     */
    internal class NotificationChangeLogger2 {

        suspend operator fun invoke(change: NotificationChange) {
            Debug.Logger.logVerbose(
                "NotificationEngine",
                "onNotificationRemoved: Notification change: $change"
            )
        }

    }

    /**
     * Logs when no phone can be mapped for the given notification.
     */
    internal class MissingPhoneLogger(private val phoneSelector: (CidSbnNotificationFull) -> String?) {

        suspend operator fun invoke(notification: CidSbnNotificationFull) {
            val phone = phoneSelector(notification)
            // Both lines are logged only when the phone is null. A notification that has a phone
            // produces no output.
            if (phone == null) {
                Debug.Logger.logVerbose(
                    "NotificationEngine",
                    "onNotificationRemoved: no phone for: $notification"
                )
                Debug.Logger.logVerbose(
                    "NotificationEngine",
                    "onNotificationRemoved: no phone for: ${CallStateFormatter.formatAny(notification.sbn)}"
                )
            }
        }

    }

    /**
     * Maps CidSbnNotification to CidSbnNotificationFull using notificationMapper.
     */
    internal class PhoneMappedFlow(
        private val flow: Flow2<CidSbnNotification>,
        private val engine: NotificationEngine
    ) : Flow2<CidSbnNotificationFull> {
        override suspend fun collect(collector: FlowCollector2<CidSbnNotificationFull>) {
            // Each collect call collects the upstream again, with a fresh wrapping collector.
            flow.collect(PhoneMappedCollector(collector, engine))
        }

        class PhoneMappedCollector(
            private val collector: FlowCollector2<CidSbnNotificationFull>,
            private val engine: NotificationEngine
        ) : FlowCollector2<CidSbnNotification> {
            override suspend fun emit(value: CidSbnNotification) {
                // The mapping is one to one: each upstream value produces exactly one emitted
                // value. An exception thrown by the mapper ends the collection.
                val mapped = engine.notificationMapper.toFullNotification(value)
                collector.emit(mapped)
            }
        }
    }

    /**
     * Filters out notifications with null phone, using a lambda selector.
     */
    internal class PhoneFilteredFlow<T>(
        private val flow: Flow2<T>,
        private val phoneSelector: (T) -> Any?
    ) : Flow2<T> {
        override suspend fun collect(collector: FlowCollector2<T>) {
            // The selector is held by the collector and runs once for each value.
            flow.collect(PhoneFilteredCollector(collector, phoneSelector))
        }

        class PhoneFilteredCollector<T>(
            private val collector: FlowCollector2<T>,
            private val phoneSelector: (T) -> Any?
        ) : FlowCollector2<T> {
            override suspend fun emit(value: T) {
                // Values whose selected phone is null are dropped without a log. Values that pass
                // keep their upstream order.
                if (phoneSelector(value) != null) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Maps each notification to a NotificationChange, using the suspend check on the selected phone.
     */
    internal class ChangeFilteredFlow(
        private val flow: Flow2<CidSbnNotificationFull>,
        private val changeFilter: suspend (Any?) -> Boolean,
        private val phoneSelector: (CidSbnNotificationFull) -> Any?
    ) : Flow2<NotificationChange> {
        override suspend fun collect(collector: FlowCollector2<NotificationChange>) {
            flow.collect(ChangeFilteredCollector(collector, changeFilter, phoneSelector))
        }

        class ChangeFilteredCollector(
            private val collector: FlowCollector2<NotificationChange>,
            private val changeFilter: suspend (Any?) -> Boolean,
            private val phoneSelector: (CidSbnNotificationFull) -> Any?
        ) : FlowCollector2<CidSbnNotificationFull> {
            /**
             * Every notification is passed on, blocked or not. The filter only sets isBlocked, and
             * it receives the selected phone even when that phone is null.
             */
            override suspend fun emit(value: CidSbnNotificationFull) {
                val phone = phoneSelector(value)
                val isBlocked = changeFilter(phone)
                collector.emit(
                    NotificationChange(
                        notification = value,
                        isBlocked = isBlocked
                    )
                )
            }
        }
    }
}

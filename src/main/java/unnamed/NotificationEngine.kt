package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.NotificationPackages

class FilteredNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<CidSbnNotificationFull> {

    override suspend fun emit(value: CidSbnNotificationFull) {

        val isVoip = NotificationPackages.isVoipPackage(value.sbn)

        // VoIP notifications are combined with the tracked notification changes
        val result = if (isVoip) {

            // The change list is fetched again for each VoIP notification, so every one is
            // combined with the changes tracked at that moment.
            engine.applyVoipPhone(value, engine.getNotificationChanges())

        } else {

            engine.applyDialerPhone(value)

        }

        // Each input produces exactly one emission on either branch, so this collector transforms
        // values but drops none.
        collector.emit(result)

    }

}

class FilteredNotificationFlow(

    private val source: Flow<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : Flow<CidSbnNotificationFull> {

    /**
     * The flow is cold. Each call to collect wraps that downstream collector and reads the source
     * again, and the engine calls run in the collecting coroutine.
     */
    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {

        source.collect(

            FilteredNotificationCollector(collector = collector, engine = engine)

        )

    }

}

class FoundNotificationLogger : suspend (CidSbnNotificationFull) -> Unit {

    override suspend fun invoke(notification: CidSbnNotificationFull) {

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "Found: $notification",

        )

    }

}

class MatchedNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<List<NotificationEvent>> {

    // Emits only when a matching notification is found
    override suspend fun emit(value: List<NotificationEvent>) {

        // One list of events yields at most one emission. A null match drops the whole list.
        engine.getCallerInfoHelper()

            .findMatch(value)

            ?.let { collector.emit(it) }

    }

}

class MatchedNotificationFlow(

    private val source: Flow<List<NotificationEvent>>,

    private val engine: NotificationEngine,

) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {

        source.collect(

            MatchedNotificationCollector(collector = collector, engine = engine)

        )

    }

}

class NotificationChangeLogger : suspend (NotificationChange) -> Unit {

    override suspend fun invoke(change: NotificationChange) {

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "5 onNotificationPosted: Notification change: $change",

        )

    }

}

class NotificationHandlerDispatcher(

    private val engine: NotificationEngine,

) : suspend (NotificationChange) -> Unit {

    override suspend fun invoke(change: NotificationChange) {

        val notification = change.notification

        // Changes passing through this dispatcher are always reported as non-initial, whatever the
        // change holds.
        val isInitial = false

        val shouldBlock = change.shouldBlock

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "7 Next: callHandler handleNotificationPosted: ${CallStateFormatter.formatAny(notification)}",

        )

        engine.getCallHandler().handleNotificationPosted(

            notification = notification,

            isInitial = isInitial,

            block = shouldBlock,

        )

    }

}

class PostedNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<NotificationEvent> {

    override suspend fun emit(value: NotificationEvent) {

        // Sender validation is always requested for notifications arriving through this path.
        val notification = engine.getNotificationMapper().mapNotification(

            event = value,

            validateSender = true,

        )

        collector.emit(notification)

    }

}

class PostedNotificationFlow(

    private val source: Flow<NotificationEvent>,

    private val engine: NotificationEngine,

) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {

        source.collect(

            PostedNotificationCollector(collector = collector, engine = engine)

        )

    }

}

class PostedEventLogger : suspend (NotificationEvent) -> Unit {

    override suspend fun invoke(event: NotificationEvent) {

        // The numeric prefixes in these log messages order the steps one notification passes
        // through.
        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "1 Next: processNotificationPosted : $event",

        )

    }

}

class ProcessedNotificationLogger : suspend (CidSbnNotificationFull) -> Unit {

    override suspend fun invoke(notification: CidSbnNotificationFull) {

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "2 Next: processNotificationPosted : $notification",

        )

    }

}

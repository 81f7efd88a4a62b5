/*
 * Turns status-bar notification events into coroutine Flow pipelines that resolve caller phone
 * numbers, decide blocking, handle incoming SMS and preload ads. Each small Flow/FlowCollector
 * class wraps an upstream flow. On collect it passes in a collector that transforms or drops each
 * value, using NotificationEngine's internal mapper, caller-info helper, notification cache or
 * call handler. NotificationEngine's create methods chain these wrappers with the project's flow
 * operators and start the chain with launchIn, returning the Job. The wrappers are cold: nothing
 * runs until launchIn collects the chain, and every collection builds fresh collectors.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.NotificationPackages
import android.content.Context
import android.service.notification.StatusBarNotification
import me.sync.notifications.data.CidSbnNotificationMapper
import me.sync.notifications.data.CidSbnNotificationMapper.Companion.isVoipNotification
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration.Companion.milliseconds

/**
 * Forwards exactly one result for every incoming notification and never drops one. The result is
 * the same instance when nothing could be resolved.
 */
class FilteredNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<CidSbnNotificationFull> {

    override suspend fun emit(value: CidSbnNotificationFull) {

        // The branch depends only on the notification's package. resolveDialerPhone still applies
        // its own isVoipNotification test, so an event that takes the dialer branch may come back
        // unchanged.
        val isVoip = NotificationPackages.isVoipPackage(value.sbn)

        // VoIP notifications are combined with the tracked notification changes
        val result = if (isVoip) {

            engine.resolveVoipPhone(value, engine.notificationChanges)

        } else {

            engine.resolveDialerPhone(value)

        }

        collector.emit(result)

    }

}

/**
 * Each collect subscribes to source with a new FilteredNotificationCollector, so phone resolution
 * runs once per upstream value per collection.
 */
class FilteredNotificationFlow(

    private val source: Flow<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {

        source.collect(

            FilteredNotificationCollector(collector = collector, engine = engine)

        )

    }

}

/**
 * Logs each match that debounceEvents emits and does not change the value.
 */
class FoundNotificationLogger : suspend (CidSbnNotificationFull) -> Unit {

    override suspend fun invoke(notification: CidSbnNotificationFull) {

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "Found: $notification",

        )

    }

}

/**
 * Receives whole batches. findNotificationWithCallerInfo returns one notification or null, so
 * downstream sees at most one value per batch, and a batch with no match produces nothing.
 */
class MatchedNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<List<NotificationEvent>> {

    // Emits only when a matching notification is found
    override suspend fun emit(value: List<NotificationEvent>) {

        engine.notificationCallerInfoHelper

            .findNotificationWithCallerInfo(value)

            ?.let { collector.emit(it) }

    }

}

/**
 * Wraps the batched flow so the caller-info search runs inside the pipeline that
 * createNotificationListener builds.
 */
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

/**
 * Hands each NotificationChange to callHandler.applyBlocking. The block decision must already be
 * computed upstream, because this step only copies change.shouldBlock through.
 */
class NotificationHandlerDispatcher(

    private val engine: NotificationEngine,

) : suspend (NotificationChange) -> Unit {

    override suspend fun invoke(change: NotificationChange) {

        val notification = change.sbn

        // Hard-coded to false, so this path never asks applyBlocking for checkIdle.
        val isInitial = false

        val shouldBlock = change.shouldBlock

        Debug.Logger2.logVerbose(

            "NotificationEngine",

            "7 Next: callHandler handleNotificationPosted: ${CallStateFormatter.formatAny(notification)}",

        )

        engine.callHandler.applyBlocking(

            sbn = notification,

            checkIdle = isInitial,

            shouldBeBlocked = shouldBlock,

        )

    }

}

/**
 * Maps each raw notification one-to-one into its full form before any phone resolution, which
 * reads phone and sbnPerson from the mapped value.
 */
class PostedNotificationCollector(

    private val collector: FlowCollector<CidSbnNotificationFull>,

    private val engine: NotificationEngine,

) : FlowCollector<CidSbnNotification> {

    override suspend fun emit(value: CidSbnNotification) {

        // The phone is always looked up among the messenger's contacts for notifications arriving
        // through this path.
        val notification = engine.notificationMapper.mapNotification(

            sbnNotification = value,

            resolvePhoneNumberFromContactsBook = true,

        )

        collector.emit(notification)

    }

}

/**
 * First transforming stage of createNotificationListener. FilteredNotificationFlow consumes its
 * output.
 */
class PostedNotificationFlow(

    private val source: Flow<CidSbnNotification>,

    private val engine: NotificationEngine,

) : Flow<CidSbnNotificationFull> {

    override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {

        source.collect(

            PostedNotificationCollector(collector = collector, engine = engine)

        )

    }

}

/**
 * The numeric prefixes in these log messages follow stage order in createNotificationListener: 1
 * is logged before mapping and 2 after phone resolution.
 */
class PostedEventLogger : suspend (CidSbnNotification) -> Unit {

    override suspend fun invoke(event: CidSbnNotification) {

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

/**
 * Singleton that builds every listener pipeline. Each create method returns the Job of one
 * launched chain, and the internal constructor properties are what the wrapper classes call back
 * into.
 */
@Singleton
class NotificationEngine @Inject constructor(
    private val context: Context,
    internal val notificationMapper: CidSbnNotificationMapper,
    private val callStateManager: CallStateManager,
    internal val notificationCallerInfoHelper: NotificationCallerInfoHelper,
    private val updateConsentBeforePreloadUseCase: UnitTask,
    private val compositeAdLoader: AdCompositeLoader,
    private val incomingSmsMessageHandler: CidSmsHandler,
    private val internalSettingsRepository: AppSettingsRepository,
    private val settingsRepository: SettingsRepository,
    private val afterCallSettings: AfterCallSettings,
    private val spamBlockerChecker: SpamBlockerChecker,
    internal val notificationChanges: NotificationCache,
    internal val callHandler: NotificationCallListener
) : NotificationListenerFactory {

    /**
     * isOutgoingCall is negated into the isIncoming argument of shouldPreloadAds.
     */
    data class OnStartServiceEvent(
        val phoneNumber: String,
        val isOutgoingCall: Boolean,
    )

    /**
     * Posted events are logged and shared, mapped, phone-resolved, logged, passed through
     * ContentFilterFlow, and batch-matched for caller info. They are then shared, passed through
     * MessageFilterFlow, debounced and grouped by notification key. Finally FlowPipelineLambda
     * processes them together with the removal flow and the shouldBlock predicate.
     */
    override fun createNotificationListener(
        scope: ResettableScope,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean
    ): Job {
        val start = onNotificationPosted.flow.observeState(PostedEventLogger()).shallowShare()

        /**
         * Mapping must come before FilteredNotificationFlow, because the resolvers read fields
         * that only CidSbnNotificationFull carries.
         */
        val filtered = PostedNotificationFlow(start, this)
        val processed = FilteredNotificationFlow(filtered, this)

        val publishedNotificationEvents = processed.observeState(ProcessedNotificationLogger())

        /**
         * debounceEvents groups values with batchedWithTimeout(5, debounceDuration) and keeps only
         * the caller-info match from each group.
         */
        val hb = ContentFilterFlow(publishedNotificationEvents)
            .observeState(::logFilteredNotification)
            .debounceEvents()
            .shallowShare()

        /**
         * With transformLatest, a new chunk cancels the FlowPipelineLambda block still running for
         * the previous chunk, so only the newest chunk's work finishes.
         */
        val result = MessageFilterFlow(hb)
            .observeState(::logFilteredAgainNotification)
            .debounceState()
            .chunkedByKey(keySelector = ::extractNotificationKey)
            .transformLatest(FlowPipelineLambda(onNotificationRemoved, shouldBlock, this))

        /**
         * Collection starts only here, and cancelling the returned Job stops the whole chain.
         */
        return result.distinctState().launchIn(scope)
    }

    /**
     * When the listener connects, this asks getActiveCallNotification for the current call
     * notification, debounces it and filters it with isCallStateIdle. It then passes the value to
     * a NotificationEmitter built on onNotificationPosted, the same source that
     * createNotificationListener reads.
     */
    override fun createCallListener(
        scope: ResettableScope,
        onListenerConnected: LatestValueFlow<Unit>,
        getActiveCallNotification: () -> StatusBarNotification?,
        isCallStateIdle: () -> Boolean,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>
    ): Job {
        // throttleFirstState receives a 30-second window, which limits how often a reconnect can
        // re-inject the same call notification.
        return NotificationMapFlow(onListenerConnected.flow, getActiveCallNotification)
            .debounceState()
            .let { NotificationFilterFlow(it, isCallStateIdle) }
            .throttleFirstState(30L, TimeUnit.SECONDS)
            .distinctState()
            .observeState(NotificationEmitter(onNotificationPosted)::invoke)
            .launchIn(scope)
    }

    /**
     * Removal events are mapped and logged when no phone is found, then dropped if they lack a
     * phone. The rest are debounced and turned into NotificationChange values by the shouldBlock
     * predicate, then handed to callHandler.blockNotification.
     */
    override fun createPhoneListener(
        scope: ResettableScope,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean,
        getPhone: (CidSbnNotificationFull) -> String?,
    ): Job {
        // MissingPhoneLogger comes before PhoneFilteredFlow so that notifications about to be
        // dropped are still logged.
        return onNotificationRemoved.flow
            .shallowShare()
            .let { PhoneMappedFlow(it, this) }
            .observeState(MissingPhoneLogger(getPhone)::invoke)
            .let { PhoneFilteredFlow(it, getPhone) }
            .debounceState()
            .let { ChangeFilteredFlow(it, shouldBlock, getPhone) }
            .observeState(NotificationChangeLogger2()::invoke)
            .shallowShare()
            .observeState {
                Debug.Logger2.logVerbose(
                    TAG, "Next: callHandler handleNotificationRemoved: ${CallStateFormatter.formatAny(it.sbn)}"
                )
                // Receives changes whose shouldBlock is false as well as true;
                // ChangeFilteredCollector never filters.
                callHandler.blockNotification(it.sbn, it.shouldBlock)
            }
            .launchIn(scope)
    }

    override fun createServiceListener(
        scope: ResettableScope,
        onStartService: LatestValueFlow<OnStartServiceEvent>
    ): Job {
        // Events are throttled with a one-second window. When preloading is allowed, the consent
        // update runs before the event continues; otherwise the event goes straight through.
        return onStartService.flow
            .throttleFirstState(1L, TimeUnit.SECONDS)
            .observeState { Debug.Logger2.logVerbose(TAG, "updateConsentInfo: START") }
            .flatMapConcat { event ->
                if (shouldPreloadAds(event.phoneNumber, !event.isOutgoingCall)) {
                    BoundFlow(updateConsentBeforePreloadUseCase.run(), event)
                } else {
                    flowOf(event)
                }
            }
            .observeState(ConsentInfoLogger()::invoke)
            .observeState(PreloadLogger()::invoke)
            .observeState { event ->
                if (shouldPreloadAds(event.phoneNumber, !event.isOutgoingCall)) {
                    compositeAdLoader.preload()
                }
            }
            .distinctState()
            .launchIn(scope)
    }

    /**
     * Checks three gates in order, and the first one that fails logs its reason and returns false.
     * For example, with ads and after-call both enabled but isNumberBlocked(phoneNumber,
     * isIncoming) returning false, the result is false with the shouldShowAfterCall log.
     */
    private suspend fun shouldPreloadAds(phoneNumber: String, isIncoming: Boolean): Boolean {
        if (!internalSettingsRepository.isAdsEnabled()) {
            Debug.Logger2.logVerbose(TAG, "shouldPreloadAds: ads disabled")
            return false
        }

        if (!settingsRepository.isAfterCallEnabled()) {
            Debug.Logger2.logVerbose(TAG, "shouldPreloadAds: after call disabled")
            return false
        }

        val shouldShowAfterCall = afterCallSettings.isNumberBlocked(phoneNumber, isIncoming)
        if (!shouldShowAfterCall) {
            Debug.Logger2.logVerbose(TAG, "shouldPreloadAds: shouldShowAfterCall: false")
            return false
        }

        return true
    }

    override fun createSmsListener(
        scope: ResettableScope,
        onSmsNotificationPosted: LatestValueFlow<CidSbnNotification>,
    ): Job {
        // SMS notifications are mapped twice and filtered, then shared and debounced before being
        // handed to incomingSmsMessageHandler.
        return onSmsNotificationPosted.flow
            .shallowShare()
            .let { MessageMapFlow(it, this) }
            .let { CidSmsMapFlow(it, this) }
            .let { CidSmsFilterFlow(it) }
            .shallowShare()
            .debounceState()
            .observeState {
                Debug.Logger2.logVerbose(TAG, "onIncomingSmsMessage: $it")
                if (spamBlockerChecker.isHideSpamBlockerEnabled()) {
                    Debug.Logger2.logDebug(
                        TAG,
                        "onIncomingSmsMessage: spam blocker hidden"
                    )
                    // The labelled return leaves only this lambda, so the skipped message still
                    // flows on to distinctState; it just isn't handled.
                    return@observeState
                }

                incomingSmsMessageHandler.handleSms(it)
            }
            .distinctState()
            .launchIn(scope)
    }

    /**
     * Fills a missing phone from the current call state, and only for notifications that
     * isVoipNotification accepts. For example, with phone null and a non-zero call state whose
     * phoneNumber is blank, ifBlank yields null and the event is returned unchanged.
     */
    internal fun resolveDialerPhone(event: CidSbnNotificationFull): CidSbnNotificationFull {
        if (event.phone == null && event.sbn.isVoipNotification(context)) {
            // Reads a single snapshot of the call-state value instead of subscribing, so a call
            // state that changes later does not update this event.
            val callState = callStateManager.getCallStates().value
            // A state of 0 (idle) means there is no call state to take a number from.
            if (callState != null && callState.state != 0) {
                val resolvedPhone = callState.phoneNumber?.ifBlank { null }
                if (resolvedPhone != null) {
                    Debug.Logger2.logVerbose(
                        TAG, "processNotificationPosted: dialer phone resolved from call state: $resolvedPhone"
                    )
                    // Builds a copy with the phone set, leaving the input event untouched.
                    return event.toBuilder().setPhone(resolvedPhone).build()
                }
            }
        }
        return event
    }

    /**
     * Makes two independent fills from the notification cache: the phone if it is missing, then
     * the person if it is missing. With both absent and both found, two successive copies are
     * built; with both present, the input instance is returned.
     */
    internal fun resolveVoipPhone(
        event: CidSbnNotificationFull, changes: NotificationCache
    ): CidSbnNotificationFull {
        var result = event

        // The cache is consulted only when the phone is null, so an existing phone is never
        // replaced.
        val resolvedPhone = if (result.phone == null) {
            NotificationPhoneResolver.getPhone(changes, result)
        } else null

        if (resolvedPhone != null) {
            result = result.toBuilder().setPhone(resolvedPhone).build()
            Debug.Logger2.logVerbose(
                TAG, "processNotificationPosted: VoIP phone resolved from history: $resolvedPhone"
            )
        }

        if (result.sbnPerson == null) {
            // The person is looked up for the original event, not the phone-resolved copy.
            NotificationPhoneResolver.resolvePersonFromSbn(changes, event)?.let { person ->
                result = result.toBuilder().setSbnPerson(person).build()
                Debug.Logger2.logVerbose(
                    TAG, "processNotificationPosted: VoIP person resolved from history: $person"
                )
            }
        }
        return result
    }

    private fun Flow<CidSbnNotificationFull>.debounceEvents(): Flow<CidSbnNotificationFull> {
        // this@NotificationEngine is required because inside this extension, this refers to the
        // flow being extended.
        return MatchedNotificationFlow(batchedWithTimeout(5, debounceDuration), this@NotificationEngine)
            .observeState(FoundNotificationLogger())
    }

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

        /**
         * Logs only when the selector finds no phone, once with the whole notification and once
         * with the formatted sbn; values pass through unchanged.
         */
        suspend operator fun invoke(notification: CidSbnNotificationFull) {
            val phone = phoneSelector(notification)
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
        private val flow: Flow<CidSbnNotification>,
        private val engine: NotificationEngine
    ) : Flow<CidSbnNotificationFull> {
        override suspend fun collect(collector: FlowCollector<CidSbnNotificationFull>) {
            flow.collect(PhoneMappedCollector(collector, engine))
        }

        class PhoneMappedCollector(
            private val collector: FlowCollector<CidSbnNotificationFull>,
            private val engine: NotificationEngine
        ) : FlowCollector<CidSbnNotification> {
            /**
             * Calls mapNotification without the resolvePhoneNumberFromContactsBook argument that
             * PostedNotificationCollector sets to true, so the mapper's default applies to removed
             * notifications.
             */
            override suspend fun emit(value: CidSbnNotification) {
                val mapped = engine.notificationMapper.mapNotification(value)
                collector.emit(mapped)
            }
        }
    }

    /**
     * Filters out notifications with null phone, using a lambda selector.
     */
    internal class PhoneFilteredFlow<T>(
        private val flow: Flow<T>,
        private val phoneSelector: (T) -> Any?
    ) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            flow.collect(PhoneFilteredCollector(collector, phoneSelector))
        }

        class PhoneFilteredCollector<T>(
            private val collector: FlowCollector<T>,
            private val phoneSelector: (T) -> Any?
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // Values whose selector returns null are dropped silently, with no log at this
                // step.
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
        private val flow: Flow<CidSbnNotificationFull>,
        private val changeFilter: suspend (String) -> Boolean,
        private val phoneSelector: (CidSbnNotificationFull) -> String?
    ) : Flow<NotificationChange> {
        override suspend fun collect(collector: FlowCollector<NotificationChange>) {
            flow.collect(ChangeFilteredCollector(collector, changeFilter, phoneSelector))
        }

        class ChangeFilteredCollector(
            private val collector: FlowCollector<NotificationChange>,
            private val changeFilter: suspend (String) -> Boolean,
            private val phoneSelector: (CidSbnNotificationFull) -> String?
        ) : FlowCollector<CidSbnNotificationFull> {
            /**
             * Every notification is passed on, blocked or not. The filter only sets isBlocked; a
             * notification without a phone is never blocked.
             */
            override suspend fun emit(value: CidSbnNotificationFull) {
                val phone = phoneSelector(value)
                // Because && short-circuits, changeFilter is never called for a null phone.
                // Otherwise it is awaited once per value, so a slow check delays the next upstream
                // value.
                val isBlocked = phone != null && changeFilter(phone)
                collector.emit(
                    NotificationChange(
                        sbn = value,
                        shouldBlock = isBlocked
                    )
                )
            }
        }
    }

    companion object {
        private const val TAG = "NotificationEngine"
        /**
         * Also serves as the batching timeout passed to batchedWithTimeout in debounceEvents.
         */
        val debounceDuration = 400.milliseconds
    }
}

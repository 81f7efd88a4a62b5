package unnamed

import android.content.Context
import android.service.notification.StatusBarNotification
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSbnNotificationMapper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration.Companion.milliseconds

/**
 * Singleton that builds the notification, call, phone, service and SMS pipelines; each factory
 * method launches its chain in the given scope and returns that Job.
 */
@Singleton
class NotificationEngine @Inject constructor(
    private val context: Context,
    internal val cidSbnNotificationMapper: CidSbnNotificationMapper,
    private val callStateManager: CallStateManager,
    internal val notificationCallerInfoHelper: NotificationCallerInfoHelper,
    private val updateConsentBeforePreloadUseCase: UnitTask,
    private val compositeAdLoader: AdCompositeLoader,
    private val incomingSmsMessageHandler: CidSmsHandler,
    private val internalSettingsRepository: InternalSettingsRepository,
    private val settingsRepository: SettingsRepository,
    private val afterCallSettings: AfterCallSettings,
    private val spamBlockerChecker: SpamBlockerChecker,
    internal val notificationChanges: NotificationChanges,
    private val callHandler: CallHandler
) : NotificationListenerFactory {

    data class OnStartServiceEvent(
        val phoneNumber: String,
        val isOutgoingCall: Boolean,
    )

    override fun createNotificationListener(
        scope: ResettableScope,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean
    ): Job {
        val start = onNotificationPosted.getFlow().logEach(PostedEventLogger()).shallowShare()

        val filtered = PostedNotificationFlow(start, this)
        val processed = FilteredNotificationFlow(filtered, this)

        val publishedNotificationEvents = processed.logEach(ProcessedNotificationLogger())

        val hb = ContentFilterFlow(publishedNotificationEvents)
            .logEach(LogFilteredNotification())
            .debounceEvents()
            .shallowShare()

        /**
         * Debounced events are grouped by notification key before the removal and block checks
         * run; transformLatest abandons unfinished work for an older group when a newer group
         * arrives.
         */
        val result = MessageFilterFlow(hb)
            .logEach(LogFilteredAgainNotification())
            .debounceState()
            .chunkedByKey(keySelector = ExtractNotificationKey())
            .transformLatest(FlowPipelineLambda(onNotificationRemoved, shouldBlock, this))

        return result.distinctState().launchIn(scope)
    }

    override fun createCallListener(
        scope: ResettableScope,
        onListenerConnected: LatestValueFlow<Unit>,
        getActiveCallNotification: () -> StatusBarNotification,
        isCallStateIdle: () -> Boolean,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>
    ): Job {
        return NotificationMapFlow(onListenerConnected.getFlow(), getActiveCallNotification)
            .debounceState()
            .let { NotificationFilterFlow(it, isCallStateIdle) }
            .timeThrottleFirstState(30L, TimeUnit.SECONDS)
            .distinctState()
            .logEach(NotificationEmitter(onNotificationPosted))
            .launchIn(scope)
    }

    override fun createPhoneListener(
        scope: ResettableScope,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String?) -> Boolean,
        getPhone: (CidSbnNotificationFull) -> String?,
    ): Job {
        return onNotificationRemoved.getFlow()
            .shallowShare()
            .let { PhoneMappedFlow(it, this) }
            .logEach(MissingPhoneLogger(getPhone))
            .let { NotificationFlow(it, getPhone) }
            .debounceState()
            .let { ChangeFilteredFlow(it, shouldBlock, getPhone) }
            .logEach(NotificationChangeLogger2())
            .shallowShare()
            .logEach {
                Debug.Logger2.logVerbose(
                    TAG, "Next: callHandler handleNotificationRemoved: ${NotificationFormatter.format(it.notification)}"
                )
                // The block decision comes from ChangeFilteredFlow, so shouldBlock is asked once
                // per change, not again here.
                callHandler.blockNotification(it.notification, it.shouldBlock)
            }
            .launchIn(scope)
    }

    override fun createServiceListener(
        scope: ResettableScope,
        onStartService: LatestValueFlow<OnStartServiceEvent>
    ): Job {
        // Start events are throttled to a one-second window, so rapid repeated starts trigger at
        // most one consent update and preload.
        return onStartService.getFlow()
            .timeThrottleFirstState(1L, TimeUnit.SECONDS)
            .logEach { Debug.Logger2.logVerbose(TAG, "updateConsentInfo: START") }
            .flatMapConcat { event ->
                if (shouldPreloadAds(event.phoneNumber, !event.isOutgoingCall)) {
                    ConsentEventFlow(updateConsentBeforePreloadUseCase.run(), event)
                } else {
                    flowOf(event)
                }
            }
            .logEach(ConsentInfoLogger())
            .logEach(PreloadLogger())
            .logEach { event ->
                if (shouldPreloadAds(event.phoneNumber, !event.isOutgoingCall)) {
                    compositeAdLoader.preload()
                }
            }
            .distinctState()
            .launchIn(scope)
    }

    /**
     * Cheap global switches are checked before the per-number after-call rule; any false result
     * returns at once.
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

        val shouldShowAfterCall = afterCallSettings.shouldShowAfterCall(phoneNumber, isIncoming)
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
        return onSmsNotificationPosted.getFlow()
            .shallowShare()
            .let { MessageMapFlow(it, this) }
            .let { CidSmsMapFlow(it, this) }
            .let { CidSmsFilterFlow(it) }
            .shallowShare()
            .debounceState()
            .logEach {
                Debug.Logger2.logVerbose(TAG, "onIncomingSmsMessage: $it")
                // A hidden spam blocker skips handling only; the event still flows on to
                // distinctState.
                if (spamBlockerChecker.isHidden()) {
                    Debug.Logger2.logDebug(
                        TAG,
                        "onIncomingSmsMessage: spam blocker hidden"
                    )
                    return@logEach
                }

                incomingSmsMessageHandler.handleSms(it)
            }
            .distinctState()
            .launchIn(scope)
    }

    /**
     * Only a dialer notification with no phone is changed; its number comes from the current call
     * state.
     */
    internal fun resolveDialerPhone(event: CidSbnNotificationFull): CidSbnNotificationFull {
        if (event.phone == null && CidSbnNotificationMapper.isDialerNotification(event.sbn, context)) {
            val callState = callStateManager.getCallStates().value
            // A state type of 0 means there is no call state to take a number from.
            if (callState.stateType != 0) {
                // A blank number counts as missing, so the event is returned unchanged.
                val resolvedPhone = callState.phone?.ifBlank { null }
                if (resolvedPhone != null) {
                    Debug.Logger2.logVerbose(
                        TAG, "processNotificationPosted: dialer phone resolved from call state: $resolvedPhone"
                    )
                    return event.toBuilder().setPhone(resolvedPhone).build()
                }
            }
        }
        return event
    }

    /**
     * Fills only the fields that are missing: phone first, then person; existing values are never
     * overwritten.
     */
    internal fun resolveVoipPhone(
        event: CidSbnNotificationFull, changes: NotificationChanges
    ): CidSbnNotificationFull {
        var result = event

        val resolvedPhone = if (result.phone == null) {
            NotificationPhoneResolver.getPhone2(changes, result)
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
                result = result.toBuilder().setPerson(person).build()
                Debug.Logger2.logVerbose(
                    TAG, "processNotificationPosted: VoIP person resolved from history: $person"
                )
            }
        }
        return result
    }

    private fun Flow<CidSbnNotificationFull>.debounceEvents(): Flow<CidSbnNotificationFull> {
        // Groups events in batches of up to 5, using the shared 400 ms debounceDuration.
        return MatchedNotificationFlow(batchedWithTimeout(5, debounceDuration), this@NotificationEngine)
            .logEach(FoundNotificationLogger())
    }

    companion object {
        private const val TAG = "NotificationEngine"
        val debounceDuration = 400.milliseconds
    }
}

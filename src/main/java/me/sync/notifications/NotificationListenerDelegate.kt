/*
 * Connects a notification listener service to the caller-ID call pipeline. The service's connect,
 * disconnect, create and destroy callbacks turn the delegate on or tear it down. Each posted or
 * removed status-bar notification is cached, then handed to the router, whose callbacks push it
 * into latest-value flows. init subscribes the listeners built by the factory to those flows
 * inside one resettable scope, and also subscribes to SDK call events and phone state. shutdown
 * resets the scope, call state, cache and handlers and clears the initialized flag, so a later
 * connect can run init again.
 */
package me.sync.notifications

import android.content.Context
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSbnNotificationMapper
import unnamed.ActiveNotificationsProvider
import unnamed.AdCompositeLoader
import unnamed.AfterSmsHandler
import unnamed.CallAppNotificationHandler
import unnamed.CallNotificationHost
import unnamed.CallScreener
import unnamed.CallStateManager
import unnamed.CidSbnNotification
import unnamed.CidSmsHandler
import unnamed.CompetitorNotificationListener
import unnamed.EventSource
import unnamed.EyeconNotificationHandler
import unnamed.GetContactNotificationHandler
import unnamed.CallStateManager3.CallState
import unnamed.LatestValueFlow
import unnamed.NotificationCache
import unnamed.NotificationCallListener
import unnamed.NotificationCallListener2
import unnamed.NotificationEngine
import unnamed.NotificationFilter2
import unnamed.CallStateFormatter
import unnamed.NotificationListenerFactory
import unnamed.NotificationPermissionWatcher
import unnamed.NotificationRouter
import unnamed.PermissionChecker
import unnamed.PhoneCallEvent
import unnamed.PhoneStateWatcher
import unnamed.ResettableScope
import unnamed.SpamBlockerChecker
import unnamed.TaggedLogger
import unnamed.TruecallerHandler
import unnamed.UnsupportedPhoneNumberError
import unnamed.VoipCallListener
import unnamed.ensureMainThread
import kotlinx.coroutines.flow.onEach
import unnamed.NotificationPhoneResolver
import unnamed.phoneCallStateFlow
import unnamed.toSettings
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.coroutineScope

/**
 * Singleton, so every injected user shares one set of flows, one scope and one initialized flag.
 */
@Singleton
class NotificationListenerDelegate @Inject constructor(
    private val context: Context,
    private val compositeAdLoader: AdCompositeLoader,
    private val checkPermissionUseCase: PermissionChecker,
    private val notificationMapper: CidSbnNotificationMapper,
    private val phoneStateWatcher: PhoneStateWatcher,
    private val blocker: CallScreener,
    private val sdkActiveCallWatcher: EventSource,
    private val notificationPermissionWatcher: NotificationPermissionWatcher,
    private val callNotificationFilter: NotificationFilter2,
    private val spamBlockerChecker: SpamBlockerChecker,
    private val callStateManager: CallStateManager,
    private val callHandler: NotificationCallListener,
    private val afterSmsController: AfterSmsHandler,
    private val incomingSmsMessageHandler: CidSmsHandler,
    private val notificationEngine: NotificationListenerFactory,
    private val handlerCoordinator: NotificationRouter,
    private val notificationChanges: NotificationCache,

    private val truecallerHandler: TruecallerHandler,
    private val callAppHandler: CallAppNotificationHandler,
    private val eyeconHandler: EyeconNotificationHandler,
    private val getContactHandler: GetContactNotificationHandler,
) : CallNotificationHost,
    ActiveNotificationsProvider, PhoneStateWatcher.Listener {

    /**
     * Guards init so that repeated connects run setup once; shutdown clears it, and the next
     * onListenerConnected then sets everything up again.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Shared by every subscription launched from init; it is reset in both onDestroy and shutdown.
     */
    private val scope = ResettableScope.create()

    /**
     * Each flow carries events from one producer to listeners created in
     * subscribeNotificationEvents; for example, activeCallFlow is fed by the onOther branch of
     * onNotificationPosted and read by both the notification listener and the call listener.
     */
    private val activeCallFlow = LatestValueFlow<CidSbnNotification>()
    private val callStateFlow = LatestValueFlow<CidSbnNotification>()
    private val callEventFlow = LatestValueFlow<CidSbnNotification>()
    private val callEndFlow = LatestValueFlow<CidSbnNotification>()
    private val notificationRemovedFlow = LatestValueFlow<CidSbnNotification>()
    /**
     * Signalled on each onListenerConnected, after init has created the call listener that
     * consumes it.
     */
    private val initFlow = LatestValueFlow<Unit>()
    /**
     * Receives an OnStartServiceEvent from startServiceForCall and is consumed by the service
     * listener.
     */
    private val notificationPostedFlow = LatestValueFlow<NotificationEngine.OnStartServiceEvent>()

    /**
     * Written only through setEnabled: true on connect, false on destroy, disconnect and shutdown.
     */
    @Volatile
    private var enabled = false

    /**
     * Holds the service only when it also implements ActiveNotificationsProvider, because the as?
     * cast gives null otherwise; it is cleared on disconnect, and isConnected and
     * activeNotificationsList depend on it.
     */
    @Volatile
    private var listenerService: ActiveNotificationsProvider? = null

    /**
     * Setting this also forwards the listener to callHandler; onCallEvent reads it to decide
     * whether to report a call end.
     */
    @Volatile
    override var onNotificationCallListener: NotificationCallListener2? = null
        set(value) {
            field = value
            callHandler.setOnNotificationCallListener(value)
        }

    @Volatile
    override var onVoipNotificationCallListener: VoipCallListener? = null
        set(value) {
            field = value
            callHandler.setHandler(value)
        }

    /**
     * Passes the one listener to all four competitor-app handlers; a null value is passed on to
     * each as well.
     */
    @Volatile
    override var onCompetitorNotificationListener: CompetitorNotificationListener? = null
        set(value) {
            field = value
            truecallerHandler.setCompetitorListener(value)
            callAppHandler.setCompetitorListener(value)
            eyeconHandler.setCompetitorListener(value)
            getContactHandler.setCompetitorListener(value)
        }

    private fun listenCidCallState() {
        log.debug("listenCidCallState")
        // Every event from the active-call watcher goes through onCallEvent, collected in scope.
        sdkActiveCallWatcher.events
            .onEach { onCallEvent(it) }
            .launchIn(scope)
    }

    private fun listenPhoneState() {
        log.debug("listenPhoneState")

        // Subscribes only when the call state manager reports idle; otherwise it returns without
        // subscribing.
        if (!callStateManager.isIdle()) {
            log.debug("listenPhoneState -> no permission, skipping")
            return
        }

        stopListenCallStateByNotifications()

        // Builds a phone-state flow from the last known call and records each emitted state in the
        // call state manager.
        callStateManager.getLastCall()
            .phoneCallStateFlow()
            .onEach { callStateManager.addCallState(it) }
            .launchIn(scope)
    }

    private fun onCallEvent(event: PhoneCallEvent) {
        log.debug("onCallEvent: $event")

        // Incoming, answered and outgoing calls all map to Active with the number; only a finished
        // call maps to Idle.
        val newGlobalCallState = when (event) {
            is PhoneCallEvent.OnIncomingCall -> CallState.Active(event.phoneNumber)
            is PhoneCallEvent.OnIncomingCallAnswered -> CallState.Active(event.phoneNumber)
            is PhoneCallEvent.OnOutgoingCall -> CallState.Active(event.phoneNumber)
            is PhoneCallEvent.OnPhoneCallFinished -> CallState.Idle
        }

        val handler = onNotificationCallListener
        // If the listener sets handleCallFinished, the finish callback below is skipped. With no
        // listener the flag defaults to false, and the safe call then yields handled=false.
        val interceptCallFinished = handler?.handleCallFinished ?: false

        if (event is PhoneCallEvent.OnPhoneCallFinished && !interceptCallFinished) {
            val callContext = CallContext.ofPhoneNumber(event.phoneNumber)
            val handled = onNotificationCallListener?.onCallFinished(
                callContext,
                isOutgoingCall = !event.isIncomingCall,
                showAfterCall = true
            ) ?: false

            log.debug("onCallEvent: onCallFinished: handled=$handled")
        }

        // The global state changes only after any finish callback has returned.
        callStateManager.setGlobalState(newGlobalCallState)
    }

    /**
     * Registered on callHandler by registerCallbacks. It runs three checks in order: emulation
     * permission, hidden spam blocker, then spam blocker disabled by the user. Any failing check
     * stops the call with only a log line.
     */
    fun startServiceForCall(phoneNumber: String, isOutgoingCall: Boolean) {
        ensureMainThread()

        if (!isEmulationAllowed()) {
            log.debug("notificationListenerService::emulateStartService::canceled")
            return
        }

        if (spamBlockerChecker.isHideSpamBlockerEnabled()) {
            log.debug("notificationListenerService::startService::spam blocker hidden")
            return
        }

        if (spamBlockerChecker.isSpamBlockerDisabledByUser()) {
            log.debug("notificationListenerService::startService::spam blocker disabled")
            return
        }

        log.debug("notificationListenerService::emulateStartService::$phoneNumber")

        // A number that passes emits a start-service event; a rejected number destroys the ad
        // loader instead.
        emulateServiceStart(
            detectedPhoneNumber = phoneNumber,
            onStartService = {
                notificationPostedFlow.trySend(
                    NotificationEngine.OnStartServiceEvent(phoneNumber, isOutgoingCall)
                )
            },
            onFailed = {
                compositeAdLoader.destroy()
            }
        )
    }

    private fun emulateServiceStart(
        detectedPhoneNumber: String?,
        onStartService: () -> Unit,
        onFailed: (Throwable) -> Unit,
    ) {
        log.debug("emulateServiceStart")

        // A null number and a USSD code are both rejected, and onFailed receives an
        // UnsupportedPhoneNumberError naming the number.
        if (detectedPhoneNumber != null && !CidNotificationListenerService.isUssdCode(
                detectedPhoneNumber
            )
        ) {
            log.debug("startForegroundService")
            onStartService()
        } else {
            onFailed(
                UnsupportedPhoneNumberError(
                    "Unsupported phone: $detectedPhoneNumber"
                )
            )
        }
    }

    private fun registerCallbacks() {
        // callHandler calls back into startServiceForCall; shutdown unregisters it by passing
        // null.
        callHandler.setLogger(::startServiceForCall)
    }

    /**
     * Handed to the factory's listeners as their block decision; the screener is asked with
     * isPrivate fixed to false for every number.
     */
    private suspend fun shouldBlock(phoneNumber: String): Boolean {
        return coroutineScope {
            blocker.shouldRejectCall(
                phoneNumber,
                isPrivate = false
            )
        }
    }

    // Emulation is only allowed without the call screening role, and with call log access only in limited mode
    private fun isEmulationAllowed(): Boolean {
        // Worked cases: allowed=false with hasPermission=false gives true; allowed=false,
        // hasPermission=true and limited=false gives false; allowed=true always gives false.
        val settings = checkPermissionUseCase.toSettings(context)

        return !settings.allowed
                && (!settings.hasPermission || settings.limited)
    }

    private fun stopListenCallStateByNotifications() {
        log.debug("stopListenCallStateByNotifications")
    }

    @Synchronized
    override fun onPhoneGranted() {
        log.debug("onPhoneGranted")

        // Skips subscribing while the call state manager holds a pending call.
        if (callStateManager.getPendingCall() != null) {
            return
        }

        listenPhoneState()
    }

    override val activeNotificationsList: List<StatusBarNotification>
        /**
         * Empty when no provider is connected.
         */
        @Synchronized
        get() = listenerService?.activeNotificationsList ?: emptyList()

    @Synchronized
    override fun hasActiveCallNotification(): Boolean {
        return getActiveCallNotification() != null
    }

    @Synchronized
    fun init() {
        log.debug("init")

        // getAndSet checks and sets the flag in one atomic step, so a second call returns before
        // anything is registered twice.
        if (initialized.getAndSet(true)) {
            log.debug("init -> already initialized, skipping")
            return
        }

        registerCallbacks()

        // Order: callbacks first, then the phone-state listener, then the factory listeners on the
        // flows, then the three state subscriptions, all in scope.
        phoneStateWatcher.addListener(this)
        subscribeNotificationEvents()

        listenPhoneState()
        listenCallStateByNotifications()
        listenCidCallState()
    }

    @Synchronized
    override fun isConnected(): Boolean {
        return listenerService != null
    }

    @Synchronized
    override fun isConnectedAndHasNoActiveCallNotification(): Boolean {
        return isConnected() && !hasActiveCallNotification()
    }

    @Synchronized
    override fun onCreate() {
        ensureMainThread()
        log.debug("onCreate")
    }

    @Synchronized
    override fun onDestroy() {
        ensureMainThread()
        log.debug("onDestroy")

        // The scope is reset here, and shutdown resets it again along with the rest of the state.
        scope.reset()
        setEnabled(false)
        shutdown()
    }

    @Synchronized
    override fun onListenerConnected(service: NotificationListenerService) {
        ensureMainThread()
        log.debug("onListenerConnected")
        setEnabled(true)
        this.listenerService = service as? ActiveNotificationsProvider
        notificationPermissionWatcher.updateEnabled(true)
        init()
        // Sent after init, so the call listener that consumes it already exists.
        initFlow.trySend(Unit)
    }

    @Synchronized
    override fun onListenerDisconnected() {
        ensureMainThread()
        log.debug("onListenerDisconnected")

        setEnabled(false)
        listenerService = null
        notificationPermissionWatcher.updateEnabled(false)
        // Full teardown on disconnect; because initialized is cleared, a reconnect runs init from
        // scratch.
        shutdown()
    }

    @Synchronized
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        log.warning("onNotificationPosted: ${sbn.key} : ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")
        // Cached before routing; the same cache is later passed to NotificationPhoneResolver.
        notificationChanges.saveRawNotification(sbn)

        // The router sends each notification to one of these callbacks by its kind: calls go to
        // activeCallFlow and SMS to callEventFlow.
        handlerCoordinator.onNotificationPosted(
            sbn = sbn,
            onOther = activeCallFlow::trySend,
            onSms = callEventFlow::trySend,
            onPackageSource = notificationRemovedFlow::trySend
        )
    }

    @Synchronized
    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        log.warning("onNotificationRemoved: ${sbn.key}")
        notificationChanges.removeRawNotification(sbn)

        // Removal follows the same routing, but calls go to callStateFlow and SMS to callEndFlow.
        handlerCoordinator.onNotificationRemoved(
            sbn = sbn,
            onOther = callStateFlow::trySend,
            onSms = callEndFlow::trySend,
            onPackageSource = notificationRemovedFlow::trySend
        )
    }

    @Synchronized
    override fun shutdown() {
        log.debug("shutdown")

        // The scope is reset first, before the call state, cache and handlers that its collectors
        // use are released.
        scope.reset()
        callStateManager.release()

        phoneStateWatcher.removeListener(this)
        // Clearing initialized lets a later init run again.
        initialized.set(false)
        callStateManager.reset()

        callHandler.setLogger(null)
        callHandler.shutdown()
        notificationChanges.clear()
        handlerCoordinator.destroy()

        afterSmsController.shutdown()
        incomingSmsMessageHandler.shutdown()

        setEnabled(false)
    }

    private fun getActiveCallNotification(): StatusBarNotification? {
        // Keeps call-filter matches for which no phone number resolves and returns the first one,
        // or null. For example, with two matching notifications where only the second resolves a
        // number, the first is returned.
        return activeNotificationsList
            .asSequence()
            .filter(callNotificationFilter::matches)
            .distinct()
            .filterNot { resolveNotificationText(it) != null }
            .distinct()
            .firstOrNull()
    }

    private fun resolveNotificationText(sbn: StatusBarNotification): String? {
        // Looks the number up through the cache, with the mapper supplied as a lambda over the
        // same sbn.
        return NotificationPhoneResolver.getPhone(
            notificationChanges,
            sbn,
            mapper = { notificationMapper.getSbnPhoneNumber(sbn) }
        )
    }

    private fun getPhone(sbn: CidSbnNotificationFull): String? {
        // Passed to the phone listener as its lookup for a notification's number.
        return NotificationPhoneResolver.getPhoneForRemoval(notificationChanges, sbn)
    }

    private fun subscribeNotificationEvents() {
        // All five listeners share scope. activeCallFlow feeds both the notification and call
        // listeners, and callStateFlow feeds both the notification and phone listeners.
        with(notificationEngine) {
            createNotificationListener(
                scope = scope,
                onNotificationPosted = activeCallFlow,
                onNotificationRemoved = callStateFlow,
                shouldBlock = ::shouldBlock,
            )

            createSmsListener(
                scope = scope,
                onSmsNotificationPosted = callEventFlow,
            )

            createPhoneListener(
                scope = scope,
                onNotificationRemoved = callStateFlow,
                shouldBlock = ::shouldBlock,
                getPhone = ::getPhone,
            )

            createServiceListener(
                scope = scope,
                onStartService = notificationPostedFlow,
            )

            // CallStateManager3 answers hasActiveCalls with whether every call state is idle.
            createCallListener(
                scope = scope,
                onListenerConnected = initFlow,
                getActiveCallNotification = ::getActiveCallNotification,
                isCallStateIdle = callStateManager::hasActiveCalls,
                onNotificationPosted = activeCallFlow,
            )
        }
    }

    private fun listenCallStateByNotifications() {
        log.debug("listenCallStateByNotifications")

        if (callStateManager.isIdle()) {
            log.debug("listenCallStateByNotifications -> permission granted, skipping")
            return
        }
    }

    private fun setEnabled(enabled: Boolean) {
        log.debug("setEnabled: $enabled")
        this.enabled = enabled
    }

    companion object {
        private val log = TaggedLogger("NotificationListenerServiceDelegate")
    }
}

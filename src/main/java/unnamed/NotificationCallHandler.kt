/*
 * Handles call notifications that are posted or removed, and decides whether to screen and reject
 * a call or report it to listeners. Posted notifications enter through applyBlocking and follow
 * one of four paths: an update to the same active call, a skip, an outgoing call, or an incoming
 * call that is screened first. Removed notifications enter through blockNotification, which
 * reports that the call finished and forgets the VOIP call. Blocking work runs in a coroutine
 * started by restartJob, so a newer attempt cancels an older one. Three collections keyed by
 * normalized number and package track VOIP calls that have started, their direction, and whether
 * they were answered.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.sync.common.debug.Debug
import me.sync.common.defaultDialerPackage
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.CallContextId
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.NotificationPackages
import me.sync.notifications.data.SbnPerson

@Singleton
class NotificationCallHandler @Inject constructor(
    private val context: Context,
    private val callBlocker: CallScreener,
    private val telephonyHelper: TelephonyCallEnder,
    private val notificationActionHandler: ActionHandler,
    private val incomingCallController: CallNotificationView,
    private val outgoingCallController: CallOverlayListener,
    private val callStateManager: CallStateManager,
    private val spamBlockerChecker: SpamBlockerChecker,
    private val notificationChanges: NotificationCache,
    private val phoneNumberHelper: PhoneNumberFormatter2,
) : NotificationCallListener {

    /**
     * Volatile because the setters take no lock. Each handler copies the value into a local and
     * calls through ?. on that local, so a listener cleared at the same moment causes a skip
     * rather than a crash.
     */
    @Volatile
    private var notificationCallListener: NotificationCallListener2? = null

    @Volatile
    private var voipCallListener: VoipCallListener? = null

    @Volatile
    private var notificationCallback: ((String, Boolean) -> Unit)? = null

    /**
     * Holds the most recent blocking coroutine. restartJob replaces it and shutdown cancels it.
     */
    private var callJob: Job? = null

    private val scope = ResettableScope.create()
    /**
     * A key is added the first time handleCall sees a VOIP call. Any later sighting of the same
     * key is treated as a possible answer rather than a new call.
     */
    private val activeVoipCalls = mutableSetOf<CallContextId>()
    /**
     * true means outgoing. The value is recorded when the call starts and reused for the call type
     * and for the answered callback.
     */
    private val voipCallDirections = mutableMapOf<CallContextId, Boolean>()
    /**
     * Makes sure onVoipCallUpdated fires only once per call, even when ongoing notifications are
     * posted again.
     */
    private val answeredVoipCalls = mutableSetOf<CallContextId>()

    private fun logWarning(msg: String) = Debug.Logger2.logWarning("CallHandler", msg)
    private fun logDebug(msg: String) = Debug.Logger2.logDebug("CallHandler", msg)

    /**
     * Handles a removed call notification. If no phone number resolves, or the spam blocker is
     * off, it returns before removeNotification, so the cache entry stays.
     */
    @Synchronized
    override fun blockNotification(
        sbn: CidSbnNotificationFull,
        shouldBeBlocked: Boolean,
    ) {
        ensureMainThread()

        logDebug("handleNotificationRemoved: shouldBeBlocked=$shouldBeBlocked")

        val phone = NotificationPhoneResolver.getPhone(notificationChanges, sbn) ?: return

        if (!spamBlockerChecker.isSpamBlockerActive()) {
            logDebug("handleNotificationRemoved: spam blocker inactive -> skip")
            return
        }

        val isOutgoingCall = isOutgoingCall(sbn)
        // true only when the call is outgoing and the resolver reports the notification as not
        // persistent.
        val isPersistent = isOutgoingCall && !NotificationPhoneResolver.isPersistent(notificationChanges, sbn)
        // true only when blocking was requested, isPersistent is false and the resolver reports
        // the notification as not dismissible. Listeners receive the negation of this value.
        val isDismissible = shouldBeBlocked
            && !isPersistent
            && !NotificationPhoneResolver.isDismissible(notificationChanges, sbn)

        val isVoip = NotificationPackages.isVoipPackage(sbn.sbn)
        val isDefaultCallApp = sbn.sbn.packageName == defaultDialerPackage(context)

        val callContext = createCallContext(
            phone = phone,
            person = NotificationPhoneResolver.resolvePerson(notificationChanges, sbn),
            sbn = sbn
        )

        // Built the same way handleCall builds it, from the normalized number and the package, so
        // removal finds the entries added when the call started.
        val pair = createCallContextId(phone, sbn.sbn.packageName)

        if (isVoip) {
            logDebug("handleNotificationRemoved: VOIP call finished")

            val voipListener = voipCallListener
            voipListener?.onVoipCallFinished(
                callContext,
                isPersistent,
                !isDismissible
            )

            callStateManager.setState(
                pkg = sbn.sbn.key,
                state = CallStateManager3.CallState.Idle
            )

            // All three entries are cleared so a later call from the same number and package is
            // treated as a new call.
            activeVoipCalls.remove(pair)
            voipCallDirections.remove(pair)
            answeredVoipCalls.remove(pair)

        } else if (isDefaultCallApp) {
            val listener = notificationCallListener
            val handled = listener?.onCallFinished(
                callContext,
                isPersistent,
                !isDismissible
            ) == true

            logWarning("handleNotificationRemoved: onCallFinished handled=$handled")
        }

        notificationChanges.removeNotification(sbn)
    }

    /**
     * Handles a posted call notification. The branches of the when are tried in order, and the
     * first match wins. A VOIP package has its state looked up by package name, while other
     * packages pass null.
     */
    @Synchronized
    override fun applyBlocking(
        sbn: CidSbnNotificationFull,
        checkIdle: Boolean,
        shouldBeBlocked: Boolean,
    ) {
        ensureMainThread()

        val phone = sbn.phone ?: return

        val isDefaultCallApp = sbn.isDefaultCallerApp

        logDebug("handleNotificationPosted: isDefaultCallerApp=${isDefaultCallApp} :: ${defaultDialerPackage(context)}")

        val state = callStateManager.getState(
            pkg = if (NotificationPackages.isVoipPackage(sbn.sbn)) sbn.sbn.packageName else null
        )

        logDebug("handleNotificationPosted: package=${sbn.sbn.packageName}, state=$state :: $phone")

        when {
            // A repost for the call that is already Active with the same number only saves the
            // notification and updates the call. It never starts a new screening.
            isSameActiveCall(state, phone) -> {
                logDebug("handleNotificationPosted: skip - same active call")
                handleCallUpdatedWithState(sbn, shouldBeBlocked)

            }

            // When tryEnd returns true for a default-dialer notification, nothing else happens and
            // the notification is not saved.
            isDefaultCallApp && callStateManager.tryEnd(checkIdle) -> {
                logDebug("handleNotificationPosted: default app + idle -> skip")
            }

            // Outgoing calls are saved and reported straight away, without any screening.
            isOutgoingCall(sbn, callStateManager.getCallStates().value) -> {
                logDebug("handleNotificationPosted: handle outgoing call")

                notificationChanges.saveNotification(sbn, shouldBeBlocked)
                handleCall(sbn, callStateManager.getCallStates().value)
            }

            else -> {
                // Incoming calls are saved and then screened. handleCall runs only if the screener
                // does not reject the call.
                logDebug("handleNotificationPosted: handle incoming call")
                notificationChanges.saveNotification(sbn, shouldBeBlocked)

                handleBlockOrProceed(sbn, callStateManager.getCallStates().value)
            }
        }
    }

    /**
     * Compares the raw strings exactly, with no normalization. For example, Active("123") with
     * phone "123" gives true, while a null or non-Active state gives false.
     */
    private fun isSameActiveCall(
        state: CallStateManager3.CallState?,
        phone: String,
    ): Boolean {
        return (state is CallStateManager3.CallState.Active) && (state.phone == phone)
    }

    /**
     * Marks the notification blocked before screening starts, and cancels any pending job.
     * currentCallState is the value read at post time, not the value when the coroutine resumes.
     */
    @Synchronized
    private fun handleBlockOrProceed(sbn: CidSbnNotificationFull, currentCallState: CallState?) {
        logDebug("handleBlockOrProceed: ${sbn.phone} :: $currentCallState")

        restartJob {
            notificationChanges.setBlocked(sbn)

            blockCall(sbn, sbn.phone) {
                handleCall(sbn, currentCallState)
            }
        }

    }

    /**
     * Reports a call to the VOIP listener or the notification listener. This runs only when a
     * number is present and the spam blocker is active.
     */
    @Synchronized
    private fun handleCall(sbn: CidSbnNotificationFull, currentCallState: CallState?) {
        val phone = sbn.phone ?: return

        val isVoip = NotificationPackages.isVoipPackage(sbn.sbn)
        val isDefaultCallApp = sbn.sbn.packageName == defaultDialerPackage(context)
        val person = NotificationPhoneResolver.resolvePerson(notificationChanges, sbn)

        if (!spamBlockerChecker.isSpamBlockerActive()) {
            logDebug("handleCall: spam blocker inactive -> skip")
            return
        }

        val callContextId = createCallContextId(phone, sbn.sbn.packageName)
        val isOutgoing = isOutgoingCall(sbn, currentCallState)

        var callType = sbn.callType

        // A known VOIP call keeps the type derived from the direction stored when it started
        if (isVoip && callContextId in activeVoipCalls) {
            // Example: a stored direction of false (incoming) gives type 1, and true gives type 0.
            // If no direction is stored, the notification's own callType is kept. On the first
            // sighting the key is not yet in activeVoipCalls, so sbn.callType is used.
            callType = voipCallDirections[callContextId]?.let { if (!it) 1 else 0 }
                ?: sbn.callType
        }

        val callContext = createCallContext(
            phone = phone,
            person = person,
            sbn = sbn,
            callType = callType
        )

        if (isVoip) {
            handleVoipCallStarted(sbn, callContext, callContextId, isOutgoing)

        } else {
            notifyNotificationCall(callContext, isOutgoing, phone)
        }

        logDebug(
            "handleCall :: default=${defaultDialerPackage(context)} :: voip=$isVoip :: defaultApp=$isDefaultCallApp" +
                    " :: ${sbn.sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}"
        )
    }

    /**
     * The callback set through setLogger fires only when the listener returns true from
     * onNotificationCall.
     */
    private fun notifyNotificationCall(
        callContext: CallContext,
        isOutgoing: Boolean,
        phone: String,
    ) {
        val handler = notificationCallListener
        if (handler?.onNotificationCall(callContext, isOutgoing) == true) {
            logDebug("handleCall: handled via notification listener")
            notificationCallback?.invoke(phone, isOutgoing)
        }
    }

    /**
     * The first sighting of a key records its direction and fires onVoipCallStarted. Any repeat
     * goes to the answered check instead.
     */
    private fun handleVoipCallStarted(
        sbn: CidSbnNotificationFull,
        callContext: CallContext,
        callContextId: CallContextId,
        isOutgoing: Boolean,
    ) {
        if (activeVoipCalls.add(callContextId)) {
            voipCallDirections[callContextId] = isOutgoing

            val voipHandler = voipCallListener
            voipHandler?.onVoipCallStarted(callContext, isOutgoing)

        } else {
            handleVoipCallAnswered(sbn, callContextId, callContext)
        }

        if (!NotificationPackages.isVoipPackage(sbn.sbn)) {
            return
        }

        // The state for this notification key becomes Active only when the cache reports no entry
        // with the same key. A missing phone leaves the state unchanged.
        if (!notificationChanges.containsSameKey(sbn)) {
            val phone = sbn.phone ?: return

            callStateManager.setState(
                pkg = sbn.sbn.key,
                state = CallStateManager3.CallState.Active(phone)
            )
        }
    }

    /**
     * Fires onVoipCallUpdated once, when three things hold: the notification is ongoing (either
     * test), the call is not yet answered, and it looks like a call. It looks like a call when it
     * is a call notification itself or when any cached raw notification for it is a WhatsApp call.
     */
    private fun handleVoipCallAnswered(
        sbn: CidSbnNotificationFull,
        callContextId: CallContextId,
        callContext: CallContext,
    ) {
        val isConnectedNotification = NotificationPackages.isOngoing(sbn)
        val isOngoing = isConnectedNotification || NotificationPackages.isOngoingEvent(sbn)
        val isAnswered = callContextId in answeredVoipCalls
        val wasNotAnswered = !isAnswered

        val isCallNotification = NotificationPackages.isCallNotification(sbn, true)
        val isAnswerCall = if (isCallNotification) {
            true
        } else {
            notificationChanges.getRawNotificationsFor(sbn)
                .any { NotificationPackages.isWhatsAppCall(it, false) }
        }

        if (isOngoing && !isAnswered && isAnswerCall) {

            // The key is added before the callback, so a repost during or after the callback does
            // not fire it again.
            answeredVoipCalls.add(callContextId)

            // If no direction was recorded, the call defaults to false, which means incoming.
            val direction = voipCallDirections[callContextId] ?: false

            logDebug("handleCall: VOIP call answered -> onVoipCallUpdated(direction=$direction)")

            val voipHandler = voipCallListener
            voipHandler?.onVoipCallUpdated(callContext, direction)

        } else {
            logDebug("handleCall: skip onVoipCallUpdated -> ongoing=$isOngoing, wasNotAnswered=$wasNotAnswered, isAnswered =$isAnswerCall")
        }
    }

    private fun handleCallUpdated(
        sbn: CidSbnNotificationFull,
        currentCallState: CallState?,
        shouldBeBlocked: Boolean,
    ) {
        synchronized(this) {
            val phone = sbn.phone ?: return

            val isPersistent = NotificationPhoneResolver.isPersistent(notificationChanges, sbn)
            logDebug("handleCallUpdated: isIncomingByRemoteViews=$isPersistent")

            if (shouldBeBlocked && isPersistent) {
                logDebug("handleCallUpdated: blocking via remote view")
                handleBlock(sbn, currentCallState) { hideActiveCall() }
            }

            val isOutgoing = isOutgoingCall(sbn, currentCallState) && !isPersistent
            // The direction update runs before the spam-blocker check, so the overlay type can
            // change even while the blocker is inactive.
            updateCallType(isOutgoing)

            if (!spamBlockerChecker.isSpamBlockerActive()) {
                return
            }

            val callContext = createCallContext(
                phone = phone,
                person = NotificationPhoneResolver.resolvePerson(notificationChanges, sbn),
                sbn = sbn
            )

            notificationCallListener?.onNotificationCallUpdated(callContext, isOutgoing)
        }
    }

    /**
     * Skips notifications that are already marked blocked or that the resolver reports as
     * dismissible. Otherwise it cancels any pending job and starts a new screening. onBlocked runs
     * only when blockCall returns true.
     */
    @Synchronized
    private fun handleBlock(
        sbn: CidSbnNotificationFull,
        currentCallState: CallState?,
        onBlocked: () -> Unit,
    ) {
        logDebug("handleBlock: ${sbn.phone} :: $currentCallState")

        if (notificationChanges.isBlocked(sbn)
            || NotificationPhoneResolver.isDismissible(notificationChanges, sbn)
        ) {
            logDebug("handleBlock: already blocked -> skip")
            return
        }

        restartJob {
            notificationChanges.setBlocked(sbn)

            val blocked = blockCall(sbn, sbn.phone)

            if (blocked) {
                onBlocked()
            }
        }
    }

    override fun setHandler(listener: VoipCallListener?) {
        voipCallListener = listener
    }

    /**
     * Cancels pending blocking and forgets all VOIP tracking. The listeners and the callback stay
     * set.
     */
    @Synchronized
    override fun shutdown() {
        callJob?.cancel()
        scope.reset()
        activeVoipCalls.clear()
        voipCallDirections.clear()
        answeredVoipCalls.clear()
    }

    /**
     * For VOIP, incoming is checked before outgoing. An ongoing notification, or another WhatsApp
     * message, counts as outgoing unless the cached history holds an incoming notification. For a
     * system call, the result is outgoing only when there is no answer intent, answer action or
     * reject action, the notification is not persistent, and the call is not ringing while the
     * call state manager is idle.
     */
    override fun isOutgoingCall(
        sbn: CidSbnNotificationFull,
        currentCallState: CallState?,
    ): Boolean {
        val isVoip = NotificationPackages.isVoipPackage(sbn.sbn)

        if (isVoip) {

            if (NotificationPackages.isIncoming(sbn, false)) {
                logDebug("isOutgoingCall: VOIP incoming -> false")
                return false
            }

            if (NotificationPackages.isOutgoing(sbn, false)) {
                logDebug("isOutgoingCall: VOIP outgoing -> true")
                return true
            }

            if (NotificationPackages.isOngoing(sbn, false)
                || NotificationPackages.isOtherWhatsAppMessage(sbn, false)
            ) {
                val hasIncomingHistory = hasIncomingHistory(sbn)
                logDebug("isOutgoingCall: VOIP ongoing -> !hasIncomingHistory=$hasIncomingHistory")

                return !hasIncomingHistory

            } else {
                logDebug("isOutgoingCall: false ")
                return false
            }

        } else {
            // Example: with CALL_STATE_RINGING and an idle manager, the result is false. If the
            // state is ringing but the manager is not idle, this check passes.
            val isRinging = currentCallState?.state == TelephonyManager.CALL_STATE_RINGING

            val isOutgoing = !sbn.hasAnswerIntent &&
                    !sbn.hasAnswerAction &&
                    !sbn.hasRejectAction &&
                    (!isRinging || !callStateManager.isIdle()) &&
                    (!NotificationPhoneResolver.isPersistent(notificationChanges, sbn))

            logDebug("isOutgoingCall: system call -> $isOutgoing")

            val name = currentCallState?.let {
                CallStateFormatter.getCallStateName(it.state)
            }
            logDebug("isOutgoingCall: state=$currentCallState :: $name")

            return isOutgoing
        }
    }

    /**
     * Searches the cache entries that anyMatching relates to this notification.
     */
    private fun hasIncomingHistory(sbn: CidSbnNotificationFull): Boolean {
        return notificationChanges.anyMatching(sbn) { hasIncomingInHistory(it) }
    }

    override fun setOnNotificationCallListener(listener: NotificationCallListener2?) {
        notificationCallListener = listener
    }

    override fun setLogger(callback: ((String, Boolean) -> Unit)?) {
        notificationCallback = callback
    }

    fun getNotificationCallback(): ((String, Boolean) -> Unit)? = notificationCallback

    fun getNotificationCallListener(): NotificationCallListener2? = notificationCallListener

    fun getVoipCallListener(): VoipCallListener? = voipCallListener

    /**
     * The hang-up intent comes first. If it is present and send does not throw, the let block
     * returns true from the whole method. If it is absent or throws, the method tries to reject,
     * then to dismiss, stopping at the first success. Any exception there gives false.
     */
    private fun endCallByAction(sbn: CidSbnNotificationFull): Boolean {
        runCatching {
            sbn.hangUpIntent?.send()?.let {
                logDebug("endCallByAction: hangUpIntent sent")

                return true
            }
        }.onFailure { logError(it) }

        return runCatching {
            notificationActionHandler.performAction(sbn.sbn, CallAction2.REJECT_INCOMING_CALL)
                    || notificationActionHandler.performAction(sbn.sbn, CallAction2.DISMISS_ACTIVE_CALL)
        }.onFailure { logError(it) }
            .getOrDefault(false)
    }

    /**
     * Only VOIP notifications can count as incoming history. Anything else always gives false.
     */
    private fun hasIncomingInHistory(sbn: CidSbnNotificationFull): Boolean {
        if (NotificationPackages.isVoipPackage(sbn.sbn)) {
            val result = NotificationPackages.isIncoming(sbn, false)
            if (result)
                logDebug("hasIncomingInCallInHistory: found incoming in history for ${sbn.sbn.key}")

            return result
        }

        return false
    }

    /**
     * The only state change here is switching a showing outgoing overlay to INCOMING. The other
     * case only logs.
     */
    private fun updateCallType(isOutgoingCall: Boolean) {
        val newCallDirection = if (isOutgoingCall) CallDirection.Outgoing else CallDirection.Incoming
        logDebug("updateCallType: $newCallDirection")

        if (outgoingCallController.isShowing()
            && newCallDirection == CallDirection.Incoming
        ) {
            outgoingCallController.setActiveCallType(CallType.INCOMING)
            return
        }

        if (incomingCallController.isShowing() && newCallDirection == CallDirection.Outgoing) {
            logDebug("updateCallType: skip - incoming UI showing for outgoing call")
            return
        }
    }

    /**
     * A null number returns false without screening, so ifNotRejected never runs. The same
     * callback is used both when the call is not rejected and when it is answered.
     */
    private suspend fun blockCall(
        sbn: CidSbnNotificationFull,
        phoneNumber: String?,
        ifNotRejected: () -> Unit = {},
    ): Boolean {
        if (phoneNumber == null)
            return false

        // Passed as the screener's reject step. It tries telephonyHelper first and falls back to
        // the notification's own actions only when that returns false.
        val endCallFromScreeningService: suspend () -> Boolean = {
            val result = telephonyHelper.isSatisfied()
            logDebug("blockCall: telephony.endCall -> $result")

            if (!result) {
                endCallByAction(sbn).also {
                    logDebug("blockCall: action endCall -> $it")
                }
            } else {
                result
            }
        }

        val result = callBlocker.screenCall(
            phoneNumber = phoneNumber,
            isPrivate = false,
            reject = endCallFromScreeningService,
            ifNotRejected = { ifNotRejected() },
            answer = { ifNotRejected() },
            caller = CallerInfo.NotificationListenerService,
        )

        logDebug("blockCall: result=$result")

        return result
    }

    /**
     * Cancelling is cooperative, so the previous block stops only at its next suspension point.
     * Even so, callJob always points at the newest job.
     */
    @Synchronized
    private fun restartJob(block: suspend () -> Unit) {
        callJob?.cancel()
        callJob = scope.launch { block() }
    }

    /**
     * Saves the notification before the update, so the resolver lookups in handleCallUpdated see
     * this post.
     */
    @Synchronized
    private fun handleCallUpdatedWithState(
        sbn: CidSbnNotificationFull,
        shouldBeBlocked: Boolean,
    ) {
        notificationChanges.saveNotification(sbn, shouldBeBlocked)
        handleCallUpdated(sbn, callStateManager.getCallStates().value, shouldBeBlocked)
    }

    /**
     * Clears both the incoming and the outgoing call UI, whichever one is showing.
     */
    private fun hideActiveCall() {
        logDebug("hideActiveCall")
        incomingCallController.dismiss()
        outgoingCallController.hide()
    }

    /**
     * callType defaults to the notification's own value. handleCall overrides it with the stored
     * direction for VOIP calls it already knows.
     */
    private fun createCallContext(
        phone: String,
        person: SbnPerson?,
        sbn: CidSbnNotificationFull,
        callType: Int = sbn.callType,
    ): CallContext {
        return CallContext.newBuilder()
            .setPhoneNumber(phone)
            .setSbnPerson(person)
            .setVideo(sbn.callIsVideo)
            .setType(callType)
            .setPkg(sbn.sbn.packageName)
            .build()
    }

    /**
     * Normalizing the number lets differently formatted copies of the same number from one package
     * share a key.
     */
    private fun createCallContextId(phone: String, pkg: String): CallContextId {
        return CallContextId(
            phoneNumber = phoneNumberHelper.normalizeNumber(phone),
            pkg = pkg
        )
    }

    companion object
}

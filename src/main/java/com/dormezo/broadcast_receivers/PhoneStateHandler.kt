/*
 * Turns phone-state and outgoing-call broadcasts into caller-id state changes, during-call service
 * starts, saved call records and call-ended events. handleIntent routes by action, and PHONE_STATE
 * intents branch on their "state" extra into the ringing, idle and off-hook handlers. All of these
 * read and write the shared PhoneBroadcastReceiver.StateHolder, which holds the current state and
 * callerId. A call that arrives while another is active is queued in pendingCalls. On the next
 * idle, processPendingCalls drains that queue on the receiver scope's io dispatcher, resolves
 * numbers and timestamps from the call log, saves each call as a CallerIdEntity and dispatches one
 * CallEndedEvent; with nothing queued, the idle handler either stops the fallback observer or
 * dispatches that event itself.
 */
package com.dormezo.broadcast_receivers

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.events.CallEndedEvent
import com.dormezo.caller_id.events.CallEvent
import com.dormezo.caller_id.loader.IAppDialerInCallServiceDelegate
import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate
import com.dormezo.services.ICEDuringCallService
import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.utils.AppDispatchers
import com.dormezo.utils.Debug
import com.dormezo.utils.logInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CallLogReader
import unnamed.CidPhoneLookup
import unnamed.PendingCall
import unnamed.PendingCallStore
import unnamed.PhoneHelper
import unnamed.PhoneNumberValidator
import unnamed.PostCallAdsHandler
import unnamed.ServiceLauncher
import unnamed.CallerIdModule

/**
 * Handles native Android phone state events received from PhoneBroadcastReceiver.
 *
 * All pending-call state is managed here.
 */
@Singleton
class PhoneStateHandler @Inject constructor(
    private val context: Context,
    private val fallback: PostCallAdsHandler,
    private val cidPhoneNumberHelper: PhoneNumberValidator,
    private val appDialerInCallServiceDelegate: IAppDialerInCallServiceDelegate,
    private val smCallerIdNotificationListenerDelegate: ISMCallerIdNotificationListenerDelegate,
    private val foregroundServiceManager: ServiceLauncher,
    private val iceDuringCallServiceDelegate: IceDuringCallServiceDelegate
) {
    /**
     * Calls detected while another call is active, including incoming entries that have no number
     * yet. queuePendingCall and updatePendingIncomingPlaceholder fill it, and only
     * processPendingCalls empties it, through drainPendingCalls.
     */
    private val pendingCalls = PendingCallStore()

    companion object {
        // Every message goes out at verbose level under the "CallerId" tag, prefixed with the
        // class name.
        private fun log(message: String) {
            Debug.Log.v("CallerId", "PhoneStateHandler: $message")
        }
    }

    /**
     * Reads a snapshot of the shared flow without suspending, so a later setState in the same
     * handler is not reflected in a value already read.
     */
    private fun getCurrentState(): PhoneBroadcastReceiver.CallState {
        return PhoneBroadcastReceiver.StateHolder.stateFlow.value
    }

    /**
     * Ringing broadcasts carry "incoming_number", and outgoing-call broadcasts carry the
     * PHONE_NUMBER extra. The result is null when neither extra is present.
     */
    private fun extractIncomingNumber(intent: Intent): String? {
        return intent.getStringExtra("incoming_number")
            ?: intent.getStringExtra("android.intent.extra.PHONE_NUMBER")
    }

    /**
     * Actions other than these two are ignored. handleOutgoingCall is also reached from
     * handleOffHook.
     */
    fun handleIntent(action: String, intent: Intent) {
        log("handleIntent: $action :: ${intent.logInfo}")
        when (action) {
            "android.intent.action.PHONE_STATE" -> handlePhoneStateChange(intent)
            "android.intent.action.NEW_OUTGOING_CALL" -> handleOutgoingCall(intent)
        }
    }

    /**
     * Dispatches CallEvent before any state check, so it fires for both a first call and a waiting
     * call.
     */
    private fun handleRingingState(intent: Intent) {
        log("handleRingingState")
        CallEvent().dispatch()

        val incomingNumber = extractIncomingNumber(intent)

        val state = getCurrentState()
        val currentState = state.toString()
        val stateHolder = PhoneBroadcastReceiver.StateHolder
        val currentPhoneNumber = stateHolder.callerId

        log("handleRingingState: extracted incomingNumber=$incomingNumber, currentState=$currentState, detectedPhone=$currentPhoneNumber")

        // From IDLE this is the first call: the number is stored before the service starts,
        // because startCallServiceIfNeeded reads it from StateHolder.callerId.
        if (state == PhoneBroadcastReceiver.CallState.IDLE) {
            stateHolder.callerId = incomingNumber
            stateHolder.setState(PhoneBroadcastReceiver.CallState.INCOMING_CALL)
            startCallServiceIfNeeded(false)
        } else {
            val stateNumber = stateHolder.callerId
            // Falls back to the delegate's number when the holder has none.
            val currentNumber = stateNumber ?: iceDuringCallServiceDelegate.currentPhoneNumber
            val normalizedIncoming = PhoneHelper.normalizePhone(incomingNumber)
            val normalizedCurrent = PhoneHelper.normalizePhone(currentNumber)
            val isServiceRunning = IceDuringCallServiceDelegate.startServiceEnabled
            // A null current number counts as a match. For example, if the first RINGING had no
            // number, callerId stays null; when a second RINGING arrives with a number while the
            // state is still INCOMING_CALL, it is treated as the same call and is not queued.
            val isSameNumberAlreadyInService =
                normalizedCurrent == null || normalizedCurrent == normalizedIncoming
            // Only INCOMING_CALL qualifies. In OUTGOING_CALL, or any other non-idle state, a
            // ringing event is always queued as a waiting call.
            val isServiceHandlingThisCall =
                state == PhoneBroadcastReceiver.CallState.INCOMING_CALL &&
                        isSameNumberAlreadyInService

            log("handleRingingState: currentState=$currentState, currentNumber=$currentNumber, incomingNumber=$incomingNumber")
            log("handleRingingState: isServiceRunning=$isServiceRunning, isServiceHandlingThisCall=$isServiceHandlingThisCall")

            // If this is the current incoming call, either still without a number or already
            // bound to the same number, don't queue again to avoid duplicates
            if (isServiceHandlingThisCall) {
                log("handleRingingState: skipping, service already handling call: $incomingNumber")
                if (!incomingNumber.isNullOrBlank()) {
                    // Gives a number to a queued incoming entry that was stored without one, if
                    // such an entry exists.
                    updatePendingIncomingPlaceholder(incomingNumber)
                    if (isServiceRunning) {
                        // The delegate is told the resolved number only while the during-call
                        // service flag is set.
                        notifyDelegateIncomingNumberResolved(incomingNumber)
                    }
                }
            } else {
                // Otherwise, queue the call as waiting for the new ringing event
                log("handleRingingState: queuing call waiting: $incomingNumber")
                // allowPlaceholder lets a waiting incoming call without a number still be queued,
                // at most once.
                queuePendingCall(incomingNumber, isIncoming = true, allowPlaceholder = true)
            }

            // Update the stored number if we don't have one yet
            if (currentNumber == null && incomingNumber != null) {
                stateHolder.callerId = incomingNumber
            }
        }

        val phoneNumber = stateHolder.callerId
        // Observing starts only when a number is known, the holder is enabled and the during-call
        // service flag is off; handleIdleState stops observing under the enabled-and-flag-off part
        // of this condition.
        if (phoneNumber != null && stateHolder.enabled && !IceDuringCallServiceDelegate.startServiceEnabled) {
            fallback.startObserving()
        }
    }

    /**
     * Off-hook acts only when the state is still IDLE, meaning no ringing or outgoing broadcast
     * came first; the call is then handled as outgoing. When a call is already active, off-hook
     * changes nothing.
     */
    private fun handleOffHook(intent: Intent) {
        log("handleOffHook: ${intent.logInfo}")
        val incomingNumber = extractIncomingNumber(intent)

        val state = getCurrentState()
        if (state == PhoneBroadcastReceiver.CallState.IDLE) {
            val stateHolder = PhoneBroadcastReceiver.StateHolder
            stateHolder.callerId = incomingNumber
            log("handleOffHook: redirecting to handleOutgoingCall")
            handleOutgoingCall(intent)
        }
    }

    /**
     * A missing or unrecognized "state" extra is ignored.
     */
    fun handlePhoneStateChange(intent: Intent) {
        log("handlePhoneStateChange: ${intent.logInfo}")

        val phoneState = intent.getStringExtra("state")
        if (phoneState != null) {
            when (phoneState) {
                TelephonyManager.EXTRA_STATE_RINGING -> handleRingingState(intent)
                TelephonyManager.EXTRA_STATE_IDLE -> handleIdleState(intent)
                TelephonyManager.EXTRA_STATE_OFFHOOK -> handleOffHook(intent)
            }
        }
    }

    private fun handleIdleState(intent: Intent) {
        log("handleIdleState")
        val stateHolder = PhoneBroadcastReceiver.StateHolder
        // The state is reset first, so anything that runs during or after this handler sees IDLE.
        stateHolder.setState(PhoneBroadcastReceiver.CallState.IDLE)

        // Only the ringing extra is read here, not the outgoing PHONE_NUMBER extra.
        val intentIncomingNumber = intent.getStringExtra("incoming_number")
        // Must be read before processPendingCalls drains the queue; read afterwards it would
        // always be false, and a second CallEndedEvent would be dispatched.
        val hasPendingCalls = hasPendingCalls()
        val detectedPhone = stateHolder.callerId
        val serviceRunning = IceDuringCallServiceDelegate.startServiceEnabled

        log("handleIdleState: hasPendingCalls=$hasPendingCalls, intentIncoming=$intentIncomingNumber, detectedPhone=$detectedPhone, serviceRunning=$serviceRunning")

        // Process pending calls asynchronously; dispatches CallEndedEvent from that coroutine.
        // Do not emit a competing CallEndedEvent here while pending calls exist.
        processPendingCalls()

        // The pending-call coroutine owns the CallEndedEvent in this case. The early return also
        // leaves StateHolder.callerId as it is.
        if (hasPendingCalls) {
            log("handleIdleState: skipping CallEndedEvent while pending calls exist")
            return
        }

        // While the fallback is observing, only stopObserving runs and no CallEndedEvent is
        // dispatched from here.
        if (stateHolder.enabled && !IceDuringCallServiceDelegate.startServiceEnabled) {
            fallback.stopObserving()
        } else {
            // Use intent incoming number or the detected phone number from state holder
            val phoneNumber = intentIncomingNumber ?: stateHolder.callerId
            log("handleIdleState: dispatching direct CallEndedEvent with phone=$phoneNumber")
            CallEndedEvent(phoneNumber).dispatch()
        }
        // Cleared so the next call starts without a stale number.
        stateHolder.callerId = null
    }

    /**
     * If a call is active, the number is queued as outgoing and the state is left unchanged.
     * Because no placeholder is allowed, a missing number is dropped.
     */
    fun handleOutgoingCall(intent: Intent) {
        log("handleOutgoingCall: ${intent.logInfo}")
        CallEvent().dispatch()

        val state = getCurrentState()
        if (state != PhoneBroadcastReceiver.CallState.IDLE) {
            // If there's already a call in progress, queue the new call instead of skipping
            val incomingNumber = extractIncomingNumber(intent)
            log("handleOutgoingCall: skipping (current state: $state), queuing call: $incomingNumber")
            queuePendingCall(incomingNumber, false)
            return
        }

        val incomingNumber = extractIncomingNumber(intent)
        log("handleOutgoingCall: processing number: $incomingNumber")

        val stateHolder = PhoneBroadcastReceiver.StateHolder
        stateHolder.callerId = incomingNumber

        // A null or blank number passes both checks. Only a non-blank number that fails both
        // getPhoneEx and isPossibleNumber is saved as invalid, and in that case the state stays
        // IDLE, no service starts and callerId keeps that number.
        val isValidPhoneNumber = (incomingNumber.isNullOrBlank()) || PhoneHelper.getPhoneEx(incomingNumber) != null
        val isValidPhoneNumberFallback = (incomingNumber.isNullOrBlank()) || CidPhoneLookup.isPossibleNumber(cidPhoneNumberHelper, incomingNumber)

        log("handleOutgoingCall: isValidNumber=$isValidPhoneNumber, isValidNumberFallback=$isValidPhoneNumberFallback")

        if (!isValidPhoneNumber && !isValidPhoneNumberFallback) {
            log("handleOutgoingCall: saving invalid number to DB")
            saveInvalidNumberCall(incomingNumber)
            return
        }

        log("handleOutgoingCall: starting call service")
        stateHolder.setState(PhoneBroadcastReceiver.CallState.OUTGOING_CALL)
        startCallServiceIfNeeded(true)
    }

    /**
     * Read by handleIdleState before draining so it can decide who dispatches CallEndedEvent.
     */
    fun hasPendingCalls(): Boolean {
        return pendingCalls.hasPendingCalls()
    }

    /**
     * Uses the same extras as startCallServiceIfNeeded, but hands the intent directly to the
     * delegate's onStartCommand with a null service and zero flags and startId, instead of
     * starting a service.
     */
    private fun notifyDelegateIncomingNumberResolved(incomingNumber: String) {
        val serviceIntent = Intent().apply {
            putExtra("EXTRA_IS_OUTGOING_CALL", false)
            putExtra("EXTRA_PHONE_NUMBER", incomingNumber)
        }
        log("notifyDelegateIncomingNumberResolved: phone=$incomingNumber")
        iceDuringCallServiceDelegate.onStartCommand(null, serviceIntent, 0, 0)
    }

    fun processPendingCalls() {
        // Drained synchronously, so the queue is empty before the coroutine runs; calls queued in
        // the meantime wait for the next drain.
        val callsToSave = pendingCalls.drainPendingCalls()

        if (callsToSave.isEmpty()) {
            log("processPendingCalls: no pending calls")
            return
        }

        log("processPendingCalls: processing ${callsToSave.size} pending call(s)")
        callsToSave.forEachIndexed { index, pendingCall ->
            log("processPendingCalls: [$index] phone=${pendingCall.phoneNumber}, isIncoming=${pendingCall.isIncoming}, detectedAt=${pendingCall.detectedAt}")
        }

        // The handler returns immediately, and saving and the event happen on the receiver scope's
        // io dispatcher.
        PhoneBroadcastReceiver.scope.launch(AppDispatchers.io) {

            // Wait a bit for call log to be updated
            delay(200)
            // Calls are saved one after another in queue order. Each can wait up to 1.5 s in
            // getCallTimestampWithRetry, so the event can be delayed by 200 ms plus that amount
            // per call.
            callsToSave.forEach { call ->
                saveCallWithTimestamp(call)
            }
            // Uses the last queued entry's stored number, which is null for a placeholder even
            // when the call log resolved it during saving.
            val phoneNumber = callsToSave.lastOrNull()?.phoneNumber
            log("processPendingCalls: dispatching pending CallEndedEvent with phone=$phoneNumber")
            CallEndedEvent(phoneNumber).dispatch()
        }
    }

    /**
     * Non-blank numbers are queued once per number and direction. A null or blank number is kept
     * only as an incoming placeholder, and only when allowPlaceholder is true.
     */
    fun queuePendingCall(phoneNumber: String?, isIncoming: Boolean, allowPlaceholder: Boolean = false) {
        if (phoneNumber.isNullOrBlank()) {
            if (allowPlaceholder && isIncoming) {
                // The store reports false when a placeholder already exists, so at most one
                // numberless incoming entry is added this way.
                val added = pendingCalls.addUnknownIncomingCall()
                if (added) {
                    log("queuePendingCall: queued incoming placeholder without number")
                } else {
                    log("queuePendingCall: incoming placeholder already exists, skip duplicate")
                }
            } else {
                // Outgoing, or not allowed as a placeholder: the call is not queued and is only
                // logged.
                val stateHolder = PhoneBroadcastReceiver.StateHolder
                val stateValue = stateHolder.stateFlow.value
                val detectedPhone = stateHolder.callerId
                val serviceRunning = IceDuringCallServiceDelegate.startServiceEnabled
                log(
                    "queuePendingCall: skipping null/blank phone number " +
                            "(isIncoming=$isIncoming, currentState=$stateValue, detectedPhone=$detectedPhone, serviceRunning=$serviceRunning)"
                )
            }
            return
        }

        // A false result means the store rejected it as a duplicate.
        val added = pendingCalls.addCallIfAbsent(phoneNumber, isIncoming)
        if (!added) {
            log("queuePendingCall: duplicate pending call ignored for phone=$phoneNumber, isIncoming=$isIncoming")
            return
        }

        log("queuePendingCall: queued ${if (isIncoming) "incoming" else "outgoing"} call: $phoneNumber")
    }

    /**
     * Returns the stored number. An outgoing entry without a number gives null, and an incoming
     * placeholder is looked up in the call log near detectedAt, which may also give null.
     */
    private fun resolvePendingPhoneNumber(pendingCall: PendingCall): String? {
        if (!pendingCall.phoneNumber.isNullOrBlank()) {
            return pendingCall.phoneNumber
        }

        if (!pendingCall.isIncoming) {
            return null
        }

        val callLogNumber = CallLogReader.findUniqueNearbyNumber(
            context = context,
            timestampMs = pendingCall.detectedAt
        )

        log(
            "resolvePendingPhoneNumber: resolved incoming placeholder from call log, detectedAt=${pendingCall.detectedAt}, phone=$callLogNumber"
        )
        return callLogNumber
    }

    /**
     * Entries whose number cannot be resolved are skipped without saving. Otherwise the entity
     * stores the normalized number and the call-log timestamp, or detectedAt when none is usable.
     */
    private suspend fun saveCallWithTimestamp(pendingCall: PendingCall) {
        val phoneNumber = resolvePendingPhoneNumber(pendingCall)

        if (phoneNumber.isNullOrBlank()) {
            log("saveCallWithTimestamp: skipping pending call because phone could not be resolved, detectedAt=${pendingCall.detectedAt}, isIncoming=${pendingCall.isIncoming}")
            return
        }

        log("saveCallWithTimestamp: processing ${if (pendingCall.isIncoming) "incoming" else "outgoing"} call: $phoneNumber")

        // Get actual call timestamp from call log with retry mechanism
        // We pass the detectedAt timestamp to ensure we get the correct and fresh call
        val detectedAt = pendingCall.detectedAt
        // Example: detectedAt is 10000 and all three call-log reads return 9000, an older call
        // with that number. The helper returns null, so reachedAt is 10000 and deltaMs is 0.
        val callTimestamp = getCallTimestampWithRetry(phoneNumber, detectedAt) ?: pendingCall.detectedAt
        log("saveCallWithTimestamp: resolved timestamp=$callTimestamp for phone=$phoneNumber (detectedAt=${pendingCall.detectedAt}, deltaMs=${callTimestamp - pendingCall.detectedAt})")
        val callerId = CallerIdEntity().apply {
            this.phoneNumber = PhoneHelper.normalizePhone(phoneNumber)
            isFetchRetry = false
            reachedAt = callTimestamp
            isIncoming = pendingCall.isIncoming
        }

        // Save to DB
        CallerIdDBManager.addCallerId(callerId)
        log(
            "saveCallWithTimestamp: addCallerId requested for phone=${PhoneHelper.normalizePhone(phoneNumber)}, isIncoming=${pendingCall.isIncoming}, reachedAt=$callTimestamp"
        )
    }

    /**
     * Reads the call log at about 0, 500 and 1500 ms and returns the first timestamp not older
     * than detectedAt; otherwise it returns null. A blank number returns null without any read.
     * The parsed phone is computed once, may be null, and is reused for all reads.
     */
    suspend fun getCallTimestampWithRetry(phoneNumber: String, detectedAt: Long): Long? {
        if (phoneNumber.isBlank()) {
            log("getCallTimestampWithRetry: empty phone number")
            return null
        }
        val phone = PhoneHelper.getPhoneEx(phoneNumber)
        log("getCallTimestampWithRetry: start phone=$phoneNumber normalized=${phone?.normalizedPhoneNumber} detectedAt=$detectedAt")

        // Initial check; only accept a timestamp at least as recent as the detected call
        val initialTimestamp = CallLogReader.getLastCallTimestamp(context, phoneNumber, phone)
        if (initialTimestamp != null && initialTimestamp >= detectedAt) {
            log("getCallTimestampWithRetry: found timestamp immediately: $initialTimestamp")
            return initialTimestamp
        }
        log("getCallTimestampWithRetry: immediate lookup not usable, timestamp=$initialTimestamp detectedAt=$detectedAt")

        // Retry after 500ms
        delay(500)
        val retryTimestamp1 = CallLogReader.getLastCallTimestamp(context, phoneNumber, phone)
        if (retryTimestamp1 != null && retryTimestamp1 >= detectedAt) {
            log("getCallTimestampWithRetry: found timestamp after 500ms: $retryTimestamp1")
            return retryTimestamp1
        }
        log("getCallTimestampWithRetry: 500ms lookup not usable, timestamp=$retryTimestamp1 detectedAt=$detectedAt")

        // Retry after another 1 second (total 1.5s)
        delay(1000)
        val retryTimestamp2 = CallLogReader.getLastCallTimestamp(context, phoneNumber, phone)
        if (retryTimestamp2 != null && retryTimestamp2 >= detectedAt) {
            log("getCallTimestampWithRetry: found timestamp after 1500ms: $retryTimestamp2")
            return retryTimestamp2
        }

        // If we still don't have it, return null to fallback to detectedAt in the caller
        log("getCallTimestampWithRetry: final lookup stale or missing (timestamp=$retryTimestamp2, detectedAt=$detectedAt), using detected time")
        return null
    }

    /**
     * The row uses the current time and is always marked outgoing, since only handleOutgoingCall
     * calls this; no call-log lookup is done.
     */
    private fun saveInvalidNumberCall(phoneNumber: String?) {
        PhoneBroadcastReceiver.scope.launch(AppDispatchers.io) {
            val callerId = CallerIdEntity().apply {
                this.phoneNumber = PhoneHelper.normalizePhone(phoneNumber)
                isFetchRetry = false
                reachedAt = System.currentTimeMillis()
                isIncoming = false
            }
            CallerIdDBManager.addCallerId(callerId)
        }
    }

    /**
     * The number is read from StateHolder.callerId, so callers must set it first, as both callers
     * do. When CallerIdModule declines, nothing starts and no notification is shown.
     */
    private fun startCallServiceIfNeeded(isOutgoing: Boolean) {
        log("startCallServiceIfNeeded: isOutgoing=$isOutgoing")
        if (!CallerIdModule.shouldStartCallService(context)) {
            log("startCallServiceIfNeeded: skipping")
            return
        }

        val intent = Intent(context, ICEDuringCallService::class.java).apply {
            putExtra("EXTRA_IS_OUTGOING_CALL", isOutgoing)
            putExtra(
                "EXTRA_PHONE_NUMBER",
                PhoneBroadcastReceiver.StateHolder.callerId
            )
        }

        // The same intent goes to both delegates and then to the during-call service launcher, in
        // this order.
        appDialerInCallServiceDelegate.onStartService(context, intent)
        smCallerIdNotificationListenerDelegate.onStartService(context, intent)
        IceDuringCallServiceDelegate.startDuringCallService(context, foregroundServiceManager, intent)

        // Shown only after the service start path has run.
        NotificationHelper.showSpamProtectionNotification(context)
        log("startCallServiceIfNeeded: service started")
    }

    private fun updatePendingIncomingPlaceholder(incomingNumber: String) {
        // When there is no placeholder to upgrade, nothing changes and nothing is logged.
        if (pendingCalls.updateUnknownNumber(incomingNumber)) {
            log("updatePendingIncomingPlaceholder: upgraded placeholder with phone=$incomingNumber")
        }
    }
}

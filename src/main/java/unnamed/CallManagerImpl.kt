/*
 * Tracks the telecom calls handed in through onCallAdded and onCallRemoved and publishes their
 * combined state, mute flag, audio route and per-number messaging apps as StateFlows. Every add,
 * removal and event from the shared Call.Callback ends in updateCallStates, which maps zero, one,
 * two or more calls to a main and a secondary call state plus the recorded durations. User actions
 * look a call up by its address and forward the request to Telecom, or send a local broadcast for
 * mute and audio route. A proximity-sensor flow toggles a screen-off wake lock during calls.
 * onCallSessionStart clears all calls and state, so it has to run before a session's calls are
 * added.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telecom.Call
import android.telecom.PhoneAccountHandle
import android.telecom.VideoProfile
import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bralero.call.master.dial.contacts.presentation.call.CallActivity
import com.bralero.call.master.dial.contacts.presentation.phone_account.PhoneAccountActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@RequiresApi(Build.VERSION_CODES.M)
class CallManagerImpl @Inject constructor(
    private val app: ContextSource,
    private val logger: Logger6,
    private val powerManager: PowerManager,
    private val sensorManager: SensorManager,
    private val vibratorManager: StateCallbacks,
    private val remoteConfig: TimestampProvider2,
    private val getMessageAppsUseCase: ContactLookup,
    private val analytics: MessagingAnalyticsTracker
) : CallManager {

    private val context: Context get() = app.context

    companion object {
        private val TAG = CallManagerImpl::class.java.simpleName
    }

    /**
     * SupervisorJob keeps one failing launch from cancelling the others; this scope is never
     * cancelled here, so its jobs live as long as the instance.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Holds the main call, the secondary (conference or waiting) call, a copy of the duration map
     * and the dial-pad flag, all replaced together through copy.
     */
    private val _callState = MutableStateFlow(CallManager.ChatItem.initial())
    override val callStateFlow: StateFlow<CallManager.ChatItem> = _callState.asStateFlow()

    private val _canAddCall = MutableStateFlow(true)
    override val canAddCallFlow = _canAddCall.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    override val isMutedFlow = _isMuted.asStateFlow()

    private val _audioEndpoint = MutableStateFlow(AudioRouteEndpoint.empty)
    override val audioEndpointFlow = _audioEndpoint.asStateFlow()

    private val _availableEndpoints = MutableStateFlow<List<AudioRouteEndpoint>>(emptyList())
    override val availableEndpointsFlow: StateFlow<List<AudioRouteEndpoint>> = _availableEndpoints.asStateFlow()

    /**
     * Keyed by the digits-only phone number; entries are added or replaced per lookup and are
     * cleared only in onCallSessionStart.
     */
    private val _messagesByNumber = MutableStateFlow<Map<String, List<AppInfo>>>(emptyMap())
    override val messagesByNumberFlow: Flow<Map<String, List<AppInfo>>> = _messagesByNumber.asStateFlow()

    /**
     * A proximity screen-off wake lock turns the screen off while it is held and the sensor
     * reports near; it is acquired without a timeout, so only the release paths here end it.
     */
    private val proximityWakeLock: PowerManager.WakeLock = run {
        powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CallScreen::ProximityWakeLock")
    }

    /**
     * Serializes acquire and release of the wake lock between the proximity collector and
     * onCallRemoved, which run on different coroutines.
     */
    private val mutex = Mutex()

    /**
     * Keyed by call address, so two calls with the same number share one entry; endTime 0 marks a
     * call whose end has not been recorded yet.
     */
    private val callDurations: MutableMap<String, CallDuration> = ConcurrentHashMap()
    /**
     * Non-null while the proximity flow is being collected; it is the guard that stops a second
     * collector from starting.
     */
    private var proximityJob: Job? = null
    /**
     * Read by updateCallStates once the list is empty, to report the call that just ended instead
     * of no call; it is set before that update in onCallRemoved.
     */
    private var lastRemovedCall: Call? = null

    /**
     * All calls added by the in-call service
     */
    private val calls: MutableList<Call> = CopyOnWriteArrayList()

    /**
     * Calls reported as conference parents or children
     */
    private val childCalls: MutableList<Call> = CopyOnWriteArrayList()

    /**
     * Pick call pair for conference | ringing preference
     * @param callsList list of calls that was picked
     */
    private fun pickCallPair(callsList : List<Call>): Pair<Call, Call> {
            // Needs at least two calls, since the fallback reads index 0 and 1. Priority: a
            // ringing call beats an active one, ringing beats held, and active beats held; for
            // example [ACTIVE, RINGING] gives (RINGING, ACTIVE), while [HOLDING, HOLDING] falls
            // back to the first two in list order.
            val active = callsList.firstOrNull { CallUtils.getCallState(it) == Call.STATE_ACTIVE }
            val ringing = callsList.firstOrNull {
                // Dialing and connecting count as ringing here, so a new outgoing call also
                // becomes the main call over an active or held one.
                CallUtils.getCallState(it) == Call.STATE_CONNECTING ||
                        CallUtils.getCallState(it) == Call.STATE_DIALING ||
                        CallUtils.getCallState(it) == Call.STATE_RINGING
            }
            val onHold = callsList.firstOrNull { CallUtils.getCallState(it) == Call.STATE_HOLDING }

            return when {
                active != null && ringing != null -> ringing to active
                ringing != null && onHold != null -> ringing to onHold
                active != null && onHold != null -> active to onHold
                else -> callsList[0] to callsList[1]
            }
    }

    /**
     * Checks if there is a single call that is ringing or ending
     */
    private fun isSingleRingingCall(): Boolean {
        // True only for exactly one call that is ringing or ending; the proximity collector uses
        // it to leave the wake lock untouched in that case.
        return calls.size == 1 && calls.firstOrNull {
            val state = CallUtils.getCallState(it)
            state == Call.STATE_RINGING || state == Call.STATE_DISCONNECTING || state == Call.STATE_DISCONNECTED
        } != null
    }

    /**
     * The lookup runs on IO and its result is merged into the map by key, so a second call from
     * the same number replaces the earlier list; an address without digits still adds an entry
     * under an empty key.
     */
    private fun fetchMessages(phoneNumber: String) {
        scope.launch {
            val apps = withContext(Dispatchers.IO) {
                getMessageAppsUseCase.execute(phoneNumber)
            }
            _messagesByNumber.update { map ->
                map + (phoneNumber to apps)
            }
        }
    }

    private fun openPhoneAccountSelector(phoneNumber: String?) {
        logger.logDebug(tag = TAG, "CallManagerImpl::openPhoneAccountSelector: phoneNumber $phoneNumber")
        context.startActivity(PhoneAccountActivity.createIntent(context, phoneNumber, PhoneAccountActivity.SelectionMode.SendBroadcast))
    }

    /**
     * One shared callback is registered on each call in onCallAdded and unregistered in
     * onCallRemoved; each event re-runs updateCallStates.
     */
    private val callback = object : Call.Callback() {
        override fun onCallDestroyed(call: Call) {
            super.onCallDestroyed(call)
            logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is DESTROYED ${CallUtils.getAddress(call)}")
            // For a call that never went ACTIVE, getOrPut creates an entry starting now, and the
            // next step closes it, so its duration comes out near zero.
            val callDuration = callDurations.getOrPut(CallUtils.getAddress(call)) { CallDuration(startTime = System.currentTimeMillis(), endTime = 0L) }
            // Only the first end time is kept, so DISCONNECTING followed by destroy does not move
            // it.
            if (callDuration.endTime == 0L) {
                callDurations[CallUtils.getAddress(call)] = callDuration.copy(endTime = System.currentTimeMillis())
            }
            updateCallStates()
        }

        override fun onChildrenChanged(call: Call?, children: List<Call>?) {
            super.onChildrenChanged(call, children)
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onChildrenChanged call=${call?.let { CallUtils.getAddress(it) }}, children=${children?.map { CallUtils.getAddress(it) }}")
            // Conference parents and children both go in; the list only grows within a session and
            // may hold duplicates, which is harmless because it is only searched.
            if (call != null) childCalls.add(call)
            if (children != null) childCalls += children
            updateCallStates()
        }

        override fun onStateChanged(call: Call, state: Int) {
            when (state) {
                Call.STATE_NEW -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is NEW ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_DIALING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is DIALING ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_RINGING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is RINGING ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_HOLDING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is ON HOLD ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_ACTIVE -> {
                    logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is ACTIVE ${CallUtils.getAddress(call)} state changed: $state")
                    // Only the first ACTIVE sets the start, so unholding a call keeps its original
                    // start time.
                    if (callDurations[CallUtils.getAddress(call)] == null) {
                        callDurations[CallUtils.getAddress(call)] = CallDuration(startTime = System.currentTimeMillis(), endTime = 0L)
                    }

                }

                Call.STATE_DISCONNECTED -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is DISCONNECTED ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_SELECT_PHONE_ACCOUNT -> logger.logDebug(
                    tag = TAG,
                    message = "CallManagerImpl::Call is SELECT PHONE ACCOUNT ${CallUtils.getAddress(call)} state changed: $state"
                )

                Call.STATE_CONNECTING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is CONNECTING ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_DISCONNECTING -> {
                    logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is DISCONNECTING ${CallUtils.getAddress(call)} state changed: $state")
                    // Same rule as in onCallDestroyed: open an entry if needed, then set the end
                    // time only once.
                    val callDuration = callDurations.getOrPut(CallUtils.getAddress(call)) { CallDuration(startTime = System.currentTimeMillis(), endTime = 0L) }

                    if (callDuration.endTime == 0L) {
                        callDurations[CallUtils.getAddress(call)] = callDuration.copy(endTime = System.currentTimeMillis())
                    }
                }

                Call.STATE_PULLING_CALL -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is PULLING CALL ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_AUDIO_PROCESSING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call AUDIO PROCESSING ${CallUtils.getAddress(call)} state changed: $state")
                Call.STATE_SIMULATED_RINGING -> logger.logDebug(tag = TAG, message = "CallManagerImpl::Call is SIMULATED RINGING ${CallUtils.getAddress(call)} state changed: $state")
            }
            updateCallStates()
        }
    }

    /**
     * A cold flow: without a proximity sensor it closes at once with no values, so the wake lock
     * is never taken; otherwise the listener stays registered until the collector is cancelled,
     * when awaitClose unregisters it.
     */
    private fun proximitySensorFlow(): Flow<Boolean> = callbackFlow {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        if (sensor == null) {
            close()
            return@callbackFlow
        }
        val listener = ProximitySensorListener(this)
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        awaitClose {
            logger.logDebug(tag = TAG, message = "CallManagerImpl::proximitySensorFlow :: unregisterListener")
            sensorManager.unregisterListener(listener)
        }
    }

    private fun startObserveProximity() {
        // Both restartProximityObservation and the delayed start after answering reach here, so
        // repeated calls are no-ops while a job exists.
        if (proximityJob != null) {
            logger.logDebug(tag = TAG, message = "CallManagerImpl::startObserveProximity already observing")
            return
        }
        logger.logDebug(tag = TAG, message = "CallManagerImpl::startObserveProximity")
        // distinctUntilChanged drops repeated readings; flowOn moves sensor registration to IO,
        // while onEach runs on the scope's Default dispatcher.
        proximityJob = proximitySensorFlow()
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { isNear ->
                logger.logDebug(tag = TAG, message = "CallManagerImpl::proximity isNear $isNear")
                // Skips both acquire and release while a lone call rings or ends, leaving the wake
                // lock in its last state.
                if (isSingleRingingCall()) return@onEach
                mutex.withLock { if (isNear) acquireWakeLockIfNeeded() else releaseWakeLockIfHeld() }
            }
            .launchIn(scope)
    }

    /**
     * Cancelling the job triggers awaitClose, which unregisters the sensor listener; clearing the
     * field allows a later start.
     */
    private fun stopObserveProximity() {
        proximityJob?.cancel()
        proximityJob = null
    }

    override fun onEndCall(callId: String) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onEndCall: callId $callId")
        // callId is matched against the call address and the first match wins; an unknown id does
        // nothing.
        calls.firstOrNull { CallUtils.getAddress(it) == callId }?.let { call ->
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onEndCall: callId $callId SUCCESS")
            call.disconnect()
        }
    }

    /**
     * States without a branch, such as NEW or SELECT_PHONE_ACCOUNT, map to None, so such a call is
     * not shown as main or secondary.
     */
    private fun toCallItem(call: Call): CallManager.CallState = when (CallUtils.getCallState(call)) {
        Call.STATE_DIALING, Call.STATE_CONNECTING -> CallManager.CallState.Dialing(call, CallUtils.getCallState(call))
        Call.STATE_RINGING -> CallManager.CallState.Ringing(call, CallUtils.getCallState(call))
        Call.STATE_ACTIVE -> CallManager.CallState.Active(call, CallUtils.getCallState(call))
        Call.STATE_HOLDING -> CallManager.CallState.OnHold(call, CallUtils.getCallState(call))
        Call.STATE_DISCONNECTED, Call.STATE_DISCONNECTING -> CallManager.CallState.Ended(call, CallUtils.getCallState(call))
        else -> CallManager.CallState.None
    }

    /**
     * Proximity observation starts after the remote-config delay, if any call remains, even when
     * no call matches callId.
     * The call screen opens only when a call is answered.
     */
    override fun onAnswerCall(callId: String) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onAnswerCall: callId $callId")
        logger.logDebug(tag = "CALL", message = "CallManagerImpl::onAnswerCall: callId $callId")
        calls.firstOrNull { CallUtils.getAddress(it) == callId }?.let { call ->
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onAnswerCall: callId $callId SUCCESS")
            call.answer(VideoProfile.STATE_AUDIO_ONLY)
            logger.logDebug(tag = "CALL", message = "CallManagerImpl::onAnswerCall: startActivity")
            // The call screen opens only when a call matched and was answered.
            context.startActivity(CallActivity.createIntent(context))
        }
        scope.launch {
            withContext(Dispatchers.IO) {
                // A negative setting such as -1 is coerced to 0, so observation would start right
                // away; with -1 it has already started in onCallSessionStart and the guard makes
                // this a no-op.
                delay(remoteConfig.getTimeMillis().coerceAtLeast(0L))
            }
            // Checked after the wait, so a call that ended during the delay does not start the
            // sensor.
            if (calls.isNotEmpty()) startObserveProximity()
        }
    }
    override fun onRejectCall(callId: String, message: String, reason: Int) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onRejectCall: callId $callId, message $message, reason $reason")
        calls.firstOrNull { CallUtils.getAddress(it) == callId }?.let { call ->
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onRejectCall: callId $callId SUCCESS")

            // A non-blank message rejects with that text; otherwise API 30 and above reject with
            // the reason code, and older versions just disconnect.
            if (message.isNotBlank()) {
                call.reject(true, message)
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    call.reject(reason)
                } else {
                    call.disconnect()
                }
            }
        }
    }

    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLockIfNeeded() {
        // The isHeld checks keep the lock from being acquired twice or released when not held.
        if (!proximityWakeLock.isHeld) proximityWakeLock.acquire()
    }

    private fun releaseWakeLockIfHeld() {
        if (proximityWakeLock.isHeld) proximityWakeLock.release()
    }

    /**
     * Worked case: calls [P, A, B, C] where P is a conference with children A and B and C is
     * ringing gives main C and secondary P; with no calls left, the last removed call is shown as
     * Ended.
     */
    private fun updateCallStates() {
        val finishedCall = lastRemovedCall
        when (calls.size) {
            0 -> {
                if (finishedCall != null) {
                    // If the ended call was part of a conference, the recorded conference parent
                    // is reported as ended instead, or None if no recorded call is a conference.
                    val call = if (childCalls.contains(finishedCall)) {
                        childCalls.firstOrNull { CallUtils.isConference(it) }?.let { CallManager.CallState.Ended(it, CallUtils.getCallState(it)) } ?: CallManager.CallState.None
                    } else {
                        CallManager.CallState.Ended(finishedCall, finishedCall.callState)
                    }
                    _callState.update {
                        it.copy(
                            call = call,
                            conferenceCall = CallManager.CallState.None,
                            callDurations = callDurations.toMap(),
                            showDialPad = false
                        )
                    }
                } else {
                    _callState.update {
                        it.copy(
                            CallManager.CallState.None,
                            CallManager.CallState.None,
                            callDurations.toMap(),
                            showDialPad = false
                        )
                    }
                }
            }

            // A single call clears the secondary slot but keeps the current dial-pad flag.
            1 -> _callState.update {
                it.copy(
                    call = toCallItem(calls[0]),
                    conferenceCall = CallManager.CallState.None,
                    callDurations = callDurations.toMap()
                )
            }

            2 -> {
                val (first, second) = pickCallPair(calls)
                _callState.update {
                    it.copy(
                        call = toCallItem(first),
                        conferenceCall = toCallItem(second),
                        callDurations = callDurations.toMap()
                    )
                }
            }

            else -> {
                // With three or more calls and no conference parent, the same priority pairing as
                // for two calls is used and any extra calls go unshown.
                val parentCall = calls.firstOrNull { CallUtils.isConference(it) }
                if (parentCall == null) {
                    val (first, second) = pickCallPair(calls)
                    _callState.update {
                        it.copy(
                            call = toCallItem(first),
                            conferenceCall = toCallItem(second),
                            callDurations = callDurations.toMap()
                        )
                    }
                } else {
                    // The calls left are those outside the parent's conference; for [P, A, B, C]
                    // with A and B in P, that is {C}.
                    val children = calls.filter { call -> !CallUtils.isConference(call) }.subtract(parentCall.children.toSet())
                    // A ringing outside call is preferred as the second party; otherwise any
                    // outside call is taken.
                    val conferenceCall = children.firstOrNull { CallUtils.getCallState(it) == Call.STATE_RINGING }
                        ?: children.firstOrNull()
                    // Every call belongs to the conference, so the parent alone is shown.
                    if (conferenceCall == null) {
                        _callState.update {
                            it.copy(
                                call = toCallItem(parentCall),
                                conferenceCall = CallManager.CallState.None,
                                callDurations = callDurations.toMap()
                            )
                        }
                    } else {
                        // An outside call that is active, connecting, dialing or ringing becomes
                        // the main call with the conference secondary; a held outside call is
                        // shown secondary behind the conference.
                        val (activeCall, heldCall) = if (listOf(
                                Call.STATE_ACTIVE,
                                Call.STATE_CONNECTING,
                                Call.STATE_DIALING,
                                Call.STATE_RINGING
                            ).contains(conferenceCall.callState)
                        ) {
                            conferenceCall to parentCall
                        } else {
                            parentCall to conferenceCall
                        }
                        _callState.update {
                            it.copy(
                                call = toCallItem(activeCall),
                                conferenceCall = toCallItem(heldCall),
                                callDurations = callDurations.toMap()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onSplitCall(callId: String) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onSplitCall: callId $callId")
        // Matched by address like the other actions; the resulting child changes come back through
        // the callback.
        calls.firstOrNull { CallUtils.getAddress(it) == callId }?.let { call ->
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onSplitCall: callId $callId SUCCESS")
            call.splitFromConference()
        }
    }

    override fun onMergeCallsClick() {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onMergeCallsClick")
        // Merging needs an active call and silently does nothing without one. Conferencing with
        // the first conferenceable call comes first. After that, mergeConference is used on the
        // active call, then on any call whose details carry the merge-conference capability.
        val mainCall = calls.firstOrNull { CallUtils.getCallState(it) == Call.STATE_ACTIVE } ?: return
        val candidate = mainCall.conferenceableCalls.firstOrNull()
        when {
            candidate != null -> mainCall.conference(candidate)
            mainCall.details?.can(Call.Details.CAPABILITY_MERGE_CONFERENCE) == true -> mainCall.mergeConference()
            else -> calls.firstOrNull { c -> c.details?.can(Call.Details.CAPABILITY_MERGE_CONFERENCE) == true }?.mergeConference()
        }
    }

    /**
     * Sets both flows at once; onCallEndpointChanged and onAvailableCallEndpointsChanged each
     * update only one of them.
     */
    override fun onAudioRouteChanged(callEndpoint: AudioRouteEndpoint, availableEndpoints: List<AudioRouteEndpoint>) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onAudioRouteChanged: $callEndpoint, $availableEndpoints")
        _audioEndpoint.value = callEndpoint
        _availableEndpoints.value = availableEndpoints
    }

    override fun onPhoneAccountSelectedResult(phoneAccountHandle: PhoneAccountHandle?, phoneNumber: String) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onPhoneAccountSelectedResult: handle $phoneAccountHandle, phoneNumber $phoneNumber")
        // A call waiting for account selection is preferred; only if none exists is the call
        // matched by the raw address. A null handle disconnects the call, and no match does
        // nothing.
        calls.firstOrNull { CallUtils.getCallState(it) == Call.STATE_SELECT_PHONE_ACCOUNT }?.let { call ->
            if (phoneAccountHandle != null) {
                call.phoneAccountSelected(phoneAccountHandle, false)
                context.startActivity(CallActivity.createIntent(context))
            } else {
                call.disconnect()
            }
        } ?: calls.firstOrNull { CallUtils.getAddress(it) == phoneNumber }?.let { call ->
            if (phoneAccountHandle != null) {
                call.phoneAccountSelected(phoneAccountHandle, false)
                context.startActivity(CallActivity.createIntent(context))
            } else {
                call.disconnect()
            }
        }
    }

    override fun changeAudioRoute(endpoint: AudioRouteEndpoint) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::changeAudioRoute: endpoint $endpoint")
        // Only the endpoint's type name and name are sent; a local broadcast receiver in the app
        // has to map them back to a route.
        Intent("com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION").apply {
            putExtra("PHONE_CALL_ACTION_TYPE", "PHONE_CALL_ACTION_TYPE_CHANGE_AUDIO_ROUTE")
            putExtra("EXTRA_AUDIO_ROUTE_TYPE", endpoint.type.name)
            putExtra("EXTRA_AUDIO_ROUTE_NAME", endpoint.name)
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }

    override fun onAvailableCallEndpointsChanged(availableEndpoints: List<AudioRouteEndpoint>) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onAvailableCallEndpointsChanged: $availableEndpoints")
        _availableEndpoints.value = availableEndpoints
    }

    /**
     * Sets the dial-pad flag before opening the call screen; it is reset only when the list
     * empties or a session starts.
     */
    override fun onBringToForeground(showDialPad: Boolean) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onBringToForeground: showDialPad $showDialPad")
        _callState.update {
            it.copy(
                showDialPad = showDialPad
            )
        }
        context.startActivity(CallActivity.createIntent(context))
    }

    override fun onCallAdded(call: Call) {
        val isOutgoing = CallUtils.isOutgoing(call)
        val isIncoming = CallUtils.isIncoming(call)
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallAdded: $call")
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallAdded:: isOutgoing: $isOutgoing :: isIncoming: $isIncoming ")
        calls.add(call)
        call.registerCallback(callback)
            // Non-digits are dropped, so "+1 555-0100" becomes "15550100", the key used in the
            // messages map.
            val phoneNumber = CallUtils.getAddress(call).filter { it.isDigit() }
            fetchMessages(phoneNumber)
            updateCallStates()

            // The early return for account selection also skips the analytics step at the end.
            when (CallUtils.getCallState(call)) {
                Call.STATE_SELECT_PHONE_ACCOUNT -> {
                    openPhoneAccountSelector(call.details?.handle?.schemeSpecificPart)
                    return
                }
                else -> {
                    // Only outgoing calls open the call screen here; incoming calls open it in
                    // onAnswerCall.
                    if (CallUtils.isOutgoing(call)) {
                        context.startActivity(CallActivity.createIntent(context))
                    }
                }
            }

        scope.launch(Dispatchers.IO) {
            // Any call not detected as outgoing is tracked as "incoming".
            val callType = if (isOutgoing) "Outgoing".lowercase() else "Incoming".lowercase()
            analytics.trackCallType(callType)
        }
    }

    override fun onCallRemoved(call: Call) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallRemoved: $call")
        // The callback is removed first so no late event re-runs updates for this call, and
        // lastRemovedCall is set before updateCallStates so the empty case can report it.
        call.unregisterCallback(callback)
        calls.remove(call)
        lastRemovedCall = call
        if (calls.isEmpty()) {
            scope.launch {
                // Releases the wake lock under the mutex and then calls onStateA on
                // vibratorManager, in a coroutine, while sensor observation stops synchronously.
                mutex.withLock { if (proximityWakeLock.isHeld) proximityWakeLock.release() }
                vibratorManager.onStateA()
            }
            stopObserveProximity()
        }
        updateCallStates()
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCanAddCallChanged: canAddCall $canAddCall")
        _canAddCall.value = canAddCall
    }

    override fun onMuteStateChanged(isMuted: Boolean) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onMuteStateChanged: isMuted $isMuted")
        _isMuted.value = isMuted
    }

    override fun onSilenceRinger() {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onSilenceRinger")
        vibratorManager.onStateA()
    }

    override fun playDtmfTone(tone: Char) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::playDTMFtone: tone $tone")
        calls.firstOrNull { CallUtils.getCallState(it) == Call.STATE_ACTIVE }?.let { call ->
            call.playDtmfTone(tone)
            // The tone is stopped 500 ms later on the main thread; quick repeated presses each
            // schedule their own stop.
            Handler(Looper.getMainLooper()).postDelayed({ call.stopDtmfTone() }, 500)
        }
    }

    override fun onCallSessionStart() {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallSessionStart")
        // Clears every flow and list, including calls, so any call added before this point is
        // dropped.
        _callState.update { CallManager.ChatItem.initial() }
        _canAddCall.value = true
        _isMuted.value = false
        _audioEndpoint.value = AudioRouteEndpoint.empty
        _availableEndpoints.value = emptyList()
        _messagesByNumber.value = emptyMap()
        calls.clear()
        childCalls.clear()
        callDurations.clear()
        lastRemovedCall = null
        // A remote value of exactly -1 starts proximity observation at session start instead of
        // after answering.
        if (remoteConfig.getTimeMillis() == -1L) {
            restartProximityObservation()
        }
    }

    override fun onCallToggleHoldClick(callId: String) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallToggleHoldClick: callId $callId")
        calls.firstOrNull { CallUtils.getAddress(it) == callId }?.let { call ->
            logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallToggleHoldClick: callId $callId SUCCESS")
            // A held call is unheld; any other state, including ringing, is asked to hold.
            if (CallUtils.getCallState(call) == Call.STATE_HOLDING) call.unhold() else call.hold()
        }
    }

    override fun restartProximityObservation() {
        startObserveProximity()
    }

    override fun onCallSessionEnd() {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallSessionEnd")
        // Only the sensor is stopped; call state, lists and durations stay until the next
        // onCallSessionStart.
        stopObserveProximity()
    }

    override fun onCallEndpointChanged(callEndpoint: AudioRouteEndpoint) {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::onCallEndpointChanged: $callEndpoint")
        _audioEndpoint.value = callEndpoint
    }

    override fun toggleMute() {
        logger.logDebug(tag = TAG, message = "CallManagerImpl::toggleMute")
        Intent("com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION").apply {
            putExtra("PHONE_CALL_ACTION_TYPE", "PHONE_CALL_ACTION_TYPE_TOGGLE_MUTE")
            // Sends the opposite of the last reported mute state; isMutedFlow itself changes only
            // when onMuteStateChanged reports back.
            putExtra("EXTRA_TOGGLE_MUTE", !isMutedFlow.value)
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }
}

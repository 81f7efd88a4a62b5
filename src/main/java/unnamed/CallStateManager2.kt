/*
 * Reacts to phone call events by showing incoming or outgoing call views, screening incoming
 * calls, and handing a call record to the after-call handler when a call finishes. Each event
 * handler runs under the instance lock and returns early unless the number is non-blank and the
 * feature gate is enabled; most handlers also notify three call listeners. They then launch
 * coroutines that build or update the shared callInfo record off the main thread and switch to the
 * main thread for UI work. The flags callAnswered, callEnded and callInterrupted carry state from
 * one event of a call to the next, and clear() resets them together with callInfo and the scope.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import java.io.Closeable
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import me.sync.common.debug.Debug
import me.sync.controller.CallInfo
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson
import kotlinx.coroutines.launch

/**
 * Implements the call event, answer and close callbacks. sdkActiveCallWatcher is not kept as a
 * field; it is used only to build sdkCallTracker.
 */
class CallStateManager2 @Inject constructor(
    private val simCardManager: SimCardManager,
    private val phoneNumberHelper: PhoneNumberFormatter2,
    private val telephonyHelper: Condition,
    private val checkPermissionUseCase: PermissionChecker,
    private val incomingCallController: CallNotificationView,
    private val outgoingCallController: CallOverlayListener,
    private val afterCallController: CallHandler2,
    private val settingsRepository: SettingsRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val callerInfoLoader: ActiveCallListener,
    private val isRegisteredUseCase: FeatureGate,
    private val deviceContactRepository: DeviceContactRepository2,
    private val blocker: CallScreener,
    private val adLoader: AdLoader,
    sdkActiveCallWatcher: EventSource,
) : CallEventHandler, CallAnswerListener, Closeable {

    /**
     * Jobs for per-call UI work and record building are launched here, and clear() resets this
     * scope.
     */
    private val scope = ResettableScope.create()
    /**
     * Only the call-finished work is launched here. It is separate from scope, so the reset in
     * clear() is not applied to it.
     */
    private val coroutineDispatcher = ManagedScope.createDefault()
    /**
     * Carries the outgoing-view timeout. onPhoneCallFinished removes every callback and message on
     * it, so a pending timeout is dropped once the call ends.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val callEventListener = CallEventListener()
    /**
     * Wraps the no-op CallEventListener together with the permission checker, so the calls made to
     * callTracker pass through that checker.
     */
    private val callTracker = GuardedCallWatcher(callEventListener, checkPermissionUseCase)
    private val adSession = createCallListener(adLoader)
    private val sdkCallTracker = createCallListener(sdkActiveCallWatcher)

    /**
     * Written from background coroutines and read on the main thread and under the lock, so it is
     * volatile to keep writes visible across threads.
     */
    @Volatile
    private var callInfo: CallInfo? = null

    /**
     * Set by the screener's reject callback. When true, onPhoneCallFinished stops before the
     * after-call step.
     */
    private var callInterrupted: Boolean = false
    /**
     * Set by either answer callback. On finish, an incoming call with this flag still false is
     * recorded as MISSED.
     */
    private var callAnswered: Boolean = false
    /**
     * Set at the start of onPhoneCallFinished and passed to the views as isCallFinished, because a
     * view may be shown after the call has already ended.
     */
    private var callEnded: Boolean = false

    companion object {
        /**
         * Posted as 10_000 ms through inWholeMilliseconds.
         */
        private val callTimeoutMillis: Duration = 10.seconds

        /**
         * Lives in the companion, so the manager is passed in explicitly. It only hides the
         * outgoing view and leaves the call state untouched.
         */
        private fun hideOutgoingCallOnTimeout(
            phoneNumber: String,
            manager: CallStateManager2
        ) {
            Debug.Logger2.logDebug(
                "CallStateManager",
                "showOutgoingCall: hide by timeout: $phoneNumber"
            )
            manager.outgoingCallController.hide()
        }
    }

    private fun createCallInfo(
        uuid: String,
        phoneNumber: String,
        type: CallType,
        subscriptionId: Int?,
    ): CallInfo {
        // simPhone ends up null when no SIM card is found or the card has no number. Otherwise it
        // is normalized the same way as the call number.
        val simCard: SimCard? = simCardManager.findSimCardBySubscriptionId(subscriptionId)
        val sim: String? = simCard?.number?.let(phoneNumberHelper::normalizeNumber)
        val number = phoneNumberHelper.formatNumber(phoneNumber)
        val normalizedPhNumber: String = phoneNumberHelper.normalizeNumber(phoneNumber)

        Debug.Logger2.logDebug(
            "CallStateManager",
            "getCallInfo: $phoneNumber normalized: $normalizedPhNumber formatted: $number"
        )

        // Every new record starts with duration 0 and callDate set to now. onPhoneCallFinished
        // later derives the duration from this callDate.
        return CallInfo(
            uuid = uuid,
            phoneNumber = phoneNumber,
            formattedPhone = number,
            normalizedPhone = normalizedPhNumber,
            duration = 0,
            callDate = System.currentTimeMillis(),
            callType = type,
            thumbnail = "",
            jobTitle = "",
            callNotShow = false,
            simSubscriptionId = subscriptionId,
            simPhone = sim,
        )
    }

    /**
     * A null or empty number returns false without querying the feature gate.
     */
    private fun isAuthorized(phone: String?): Boolean {
        return !phone.isNullOrEmpty() && isRegisteredUseCase.isEnabled()
    }

    /**
     * isAuthorized already rejects null and empty numbers. The blank check adds whitespace-only
     * input, so " " is rejected here as well.
     */
    private fun isIncomingAllowed(phoneNumber: String?): Boolean {
        val isIncomingEnabled = settingsRepository.isIncomingEnabled()
        val isAuthorized = isAuthorized(phoneNumber)
        return isIncomingEnabled
                && isAuthorized
                && !phoneNumber.isNullOrBlank()
    }

    /**
     * When handleCall returns false, the ad loader is destroyed. When it returns true, the loader
     * is left as it is.
     */
    private suspend fun openAfterCall(
        callUuid: String,
        phoneNumber: String,
        sbnPerson: SbnPerson?,
        callType: CallType,
        callTimeStamp: Long,
        subscriptionId: Int?,
    ) {
        Debug.Logger2.logDebug("CallStateManager", "openAfterCall")
        val result = afterCallController.handleCall(
            callUuid = callUuid,
            phoneNumber = phoneNumber,
            sbnPerson = sbnPerson,
            callType = callType,
            callTimeStamp = callTimeStamp,
            subscriptionId = subscriptionId
        )
        if (!result)
            adLoader.destroy()
    }

    /**
     * Shares the instance lock with the event handlers, so a reset cannot interleave with a
     * running handler body.
     */
    @Synchronized
    override fun clear() {
        Debug.Logger2.logDebug("CallStateManager", "clear")
        scope.reset()
        callInfo = null
        callAnswered = false
        callEnded = false
        callInterrupted = false
    }

    @Synchronized
    override fun close() {
        Debug.Logger2.logDebug("CallStateManager", "close")
        clear()
    }

    /**
     * Replaces the whole record. Callers pass a fresh random UUID, except the finish path, which
     * reuses the existing UUID when one exists.
     */
    private fun updateCallInfo(
        uuid: String,
        phoneNumber: String,
        type: CallType,
        subscriptionId: Int?,
    ) {
        callInfo = createCallInfo(
            uuid = uuid,
            phoneNumber = phoneNumber,
            type = type,
            subscriptionId = subscriptionId
        )
    }

    private suspend fun finishCallAsync(
        callUuid: String,
        phoneNumber: String,
        sbnPerson: SbnPerson?,
        callType: CallType,
        callTimeStamp: Long,
        subscriptionId: Int?,
    ) {
        Debug.Logger2.logDebug("CallStateManager", "onPhoneCallFinished: openAfterCall")
        openAfterCall(
            callUuid = callUuid,
            phoneNumber = phoneNumber,
            sbnPerson = sbnPerson,
            callType = callType,
            callTimeStamp = callTimeStamp,
            subscriptionId = subscriptionId
        )
    }

    /**
     * Passes the current callEnded value, so the view learns whether the call has already finished
     * by the time this asynchronous show runs.
     */
    private fun showIncomingCall(
        phoneNumber: String,
        sbnPerson: SbnPerson?,
        isDeviceContact: Boolean,
    ) {
        Debug.Logger2.logDebug("CallStateManager", "showIncomingCall: $phoneNumber")
        incomingCallController.showCall(
            phoneNumber = phoneNumber,
            sbnPerson = sbnPerson,
            isDeviceContact = isDeviceContact,
            isCallFinished = callEnded,
        )
    }

    /**
     * Runs the device-contact lookup off the main thread, then shows the view on the main thread.
     * Both steps run inside scope.
     */
    private fun launchIncomingCall(phoneNumber: String, sbnPerson: SbnPerson?) {
        Debug.Logger2.logDebug("CallStateManager", "onIncomingCall: showIncomingCall")
        scope.launch {

            val isDeviceContact = runInBackground {
                val deviceContactRepo = deviceContactRepository
                deviceContactRepo.checkPhoneNumber(phoneNumber)
            }

            withMainContext {
                showIncomingCall(
                    phoneNumber = phoneNumber,
                    sbnPerson = sbnPerson,
                    isDeviceContact = isDeviceContact
                )
            }
        }
    }

    /**
     * Every call posts a new timeout callback. If the view is still up after 10 seconds, the
     * callback hides it, unless onPhoneCallFinished has already removed it.
     */
    private fun showOutgoingCall(
        phoneNumber: String,
        sbnPerson: SbnPerson?,
        isDeviceContact: Boolean,
    ) {
        Debug.Logger2.logDebug("CallStateManager", "showOutgoingCall: $phoneNumber")

        outgoingCallController.show(
            phoneNumber = phoneNumber,
            sbnPerson = sbnPerson,
            isDeviceContact = isDeviceContact,
            isCallFinished = callEnded,
        )

        // Hide the outgoing call view if it is still shown after the timeout
        mainHandler.postDelayed({
            hideOutgoingCallOnTimeout(phoneNumber, this)
        }, callTimeoutMillis.inWholeMilliseconds)
    }

    /**
     * Handles the start of an incoming call. It notifies the listeners synchronously, then in one
     * coroutine builds the record in the background and afterwards runs call screening on the main
     * thread.
     */
    override fun onIncomingCall(call: CallContext) {
        synchronized(this) {
            Debug.Logger2.logDebug(
                "CallStateManager",
                "onIncomingCall: ${call.phoneNumber} :: ${call.subscriptionId}"
            )

            val allGranted = true

            // This path also requires that incoming handling is enabled in settings, a check the
            // outgoing path does not make.
            if (allGranted && isIncomingAllowed(call.phoneNumber)) {
                // The number was already found non-blank by isIncomingAllowed.
                val phoneNumber: String = call.requireValue()
                val subscriptionId: Int? = call.subscriptionId
                val sbnPerson: SbnPerson? = call.sbnPerson

                callerInfoLoader.onActiveCall(phoneNumber, CallDirection.Incoming)

                callTracker.onIncomingCall(phoneNumber)
                adSession.onIncomingCall(phoneNumber)
                sdkCallTracker.onIncomingCall(phoneNumber)

                // runInBackground is awaited inside the coroutine, so callInfo is created before
                // the screener is invoked.
                scope.launch {
                    runInBackground {
                        updateCallInfo(
                            uuid = UUID.randomUUID().toString(),
                            phoneNumber = phoneNumber,
                            type = CallType.INCOMING,
                            subscriptionId = subscriptionId
                        )
                    }

                    withMainContext {
                        Debug.Logger2.logDebug("CallStateManager", "blocker.block")

                        // The reject callback stores the telephony condition in callInterrupted,
                        // destroys the ad loader when it holds, and returns it to the screener.
                        // Both the not-rejected and answer callbacks show the incoming view.
                        blocker.screenCall(
                            phoneNumber = phoneNumber,
                            isPrivate = false,
                            reject = {
                                callInterrupted = telephonyHelper.isSatisfied()
                                Debug.Logger2.logDebug(
                                    "CallStateManager",
                                    "isInterrupted: $callInterrupted"
                                )
                                if (callInterrupted)
                                    adLoader.destroy()
                                callInterrupted
                            },
                            ifNotRejected = {
                                launchIncomingCall(phoneNumber = phoneNumber, sbnPerson = sbnPerson)
                            },
                            answer = {
                                launchIncomingCall(phoneNumber = phoneNumber, sbnPerson = sbnPerson)
                            },
                            caller = CallerInfo.CallStateManger
                        )
                    }
                }
            } else {
                // These values are recomputed only to explain in the warning log why the call was
                // skipped.
                val isIncomingEnabled = settingsRepository.isIncomingEnabled()
                val isAuthorized = isAuthorized(call.phoneNumber)
                val isPhoneNull = call.phoneNumber.isNullOrBlank()

                Debug.Logger2.logWarning(
                    "CallStateManager",
                    "onIncomingCall: error: isIncomingEnabled: $isIncomingEnabled " +
                            "isAllGranted: $allGranted isAuthorized: $isAuthorized " +
                            "isPhoneNull: $isPhoneNull"
                )
            }
        }
    }

    /**
     * Dismisses both views and marks the call answered, so the finish step does not record it as
     * missed. A record is created only if none exists yet.
     */
    @Synchronized
    override fun onIncomingCallAnswered(call: CallContext) {
        Debug.Logger2.logDebug("CallStateManager", "onIncomingCallAnswered")
        if (!isAuthorized(call.phoneNumber) || call.phoneNumber.isNullOrBlank())
            return

        val phoneNumber: String = call.requireValue()
        val subscriptionId: Int? = call.subscriptionId

        // The answered event is reported to the listeners through their ended and phone-number
        // callbacks.
        callTracker.onCallEnded(phoneNumber)
        adSession.onCallEnded(phoneNumber)
        sdkCallTracker.onPhoneNumber(phoneNumber)

        incomingCallController.dismiss()
        outgoingCallController.hide()

        callAnswered = true

        if (callInfo == null) {
            scope.launch {
                runInBackground {
                    updateCallInfo(
                        uuid = UUID.randomUUID().toString(),
                        phoneNumber = phoneNumber,
                        type = CallType.INCOMING,
                        subscriptionId = subscriptionId,
                    )
                }
            }
        }
    }

    /**
     * Handles the start of an outgoing call. It notifies the listeners, then builds the record,
     * checks whether the number is a device contact, and shows the outgoing view with its timeout,
     * in that order.
     */
    override fun onOutgoingCall(call: CallContext) {
        synchronized(this) {
            Debug.Logger2.logDebug(
                "CallStateManager",
                "onOutgoingCall: ${call.phoneNumber} :: ${call.subscriptionId}"
            )

            if (!isAuthorized(call.phoneNumber) || call.phoneNumber.isNullOrBlank())
                return

            val phoneNumber: String = call.requireValue()
            val subscriptionId: Int? = call.subscriptionId
            val sbnPerson: SbnPerson? = call.sbnPerson

            callerInfoLoader.onActiveCall(phoneNumber, CallDirection.Outgoing)

            callTracker.onOutgoingCall(phoneNumber)
            adSession.onOutgoingCall(phoneNumber)
            sdkCallTracker.onOutgoingCall(phoneNumber)

            scope.launch {
                runInBackground {
                    updateCallInfo(
                        uuid = UUID.randomUUID().toString(),
                        phoneNumber = phoneNumber,
                        type = CallType.OUTGOING,
                        subscriptionId = subscriptionId
                    )
                }

                val isDeviceContact = runInBackground {
                    val deviceContactRepo = deviceContactRepository
                    deviceContactRepo.checkPhoneNumber(phoneNumber)
                }

                withMainContext {
                    showOutgoingCall(
                        phoneNumber = phoneNumber,
                        sbnPerson = sbnPerson,
                        isDeviceContact = isDeviceContact
                    )
                }
            }
        }
    }

    /**
     * Same as the incoming answer path, except that no listener is notified and a missing record
     * is created with type OUTGOING.
     */
    @Synchronized
    override fun onOutgoingCallAnswered(call: CallContext) {
        Debug.Logger2.logDebug("CallStateManager", "onOutgoingCallAnswered")

        if (!isAuthorized(call.phoneNumber) || call.phoneNumber.isNullOrBlank())
            return

        val phoneNumber: String = call.requireValue()
        val subscriptionId: Int? = call.subscriptionId

        incomingCallController.dismiss()
        outgoingCallController.hide()

        callAnswered = true

        if (callInfo == null) {
            scope.launch {
                runInBackground {
                    updateCallInfo(
                        uuid = UUID.randomUUID().toString(),
                        phoneNumber = phoneNumber,
                        type = CallType.OUTGOING,
                        subscriptionId = subscriptionId
                    )
                }
            }
        }
    }

    /**
     * Finalizes a call. The views and pending timeouts are cleared before the authorization check,
     * so this cleanup happens even for numbers that are then skipped.
     */
    @Synchronized
    override fun onPhoneCallFinished(
        call: CallContext,
        isIncoming: Boolean,
        shouldFinishCall: Boolean,
    ) {
        Debug.Logger2.logDebug(
            tag = "CallStateManager",
            message = "onPhoneCallFinished: ${call.phoneNumber} : $isIncoming :: ${call.subscriptionId}"
        )

        callEnded = true
        mainHandler.removeCallbacksAndMessages(null)
        incomingCallController.dismiss()
        outgoingCallController.hide()

        if (!isAuthorized(call.phoneNumber) || call.phoneNumber.isNullOrBlank())
            return

        // A call rejected by the screener is neither reported to the listeners nor passed to the
        // after-call handler.
        if (callInterrupted) {
            Debug.Logger2.logDebug(
                "CallStateManager",
                "onPhoneCallFinished: isCallInterrupted: $callInterrupted"
            )
            return
        }

        val phoneNumber = call.requireValue()
        val subscriptionId = call.subscriptionId
        val sbnPerson = call.sbnPerson

        // The finished event is reported to the listeners through their started callbacks,
        // together with the call direction.
        callTracker.onCallStarted(phoneNumber, isIncoming)
        adSession.onCallStarted(phoneNumber, isIncoming)
        sdkCallTracker.onPhoneNumberCall(phoneNumber, isIncoming)

        // Reuses the record's UUID, so the after-call handler gets the same identifier that was
        // created at call start.
        val callUuid = callInfo?.uuid ?: UUID.randomUUID().toString()
        // An incoming call that was never answered counts as missed
        val isMissed = isIncoming && !callAnswered

        // The record is updated in the background first, and only then is the after-call step run
        // on the main thread.
        coroutineDispatcher.launch {
            runInBackground {
                // Duration is the time since callInfo was created. For example, callDate = 1_000
                // and now = 46_000 gives 45_000 ms, stored as 45 seconds.
                callInfo?.let { callInfo ->
                    this@CallStateManager2.callInfo = callInfo.copy(
                        duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - callInfo.callDate).toInt(),
                        callType = when {
                            // An existing record only switches to MISSED for an unanswered
                            // incoming call. For example, an answered incoming call keeps
                            // INCOMING, and an outgoing call keeps OUTGOING.
                            isMissed -> CallType.MISSED
                            else -> callInfo.callType
                        }
                    )
                } ?: run {
                    // With no record yet, a new one is built with duration 0. Its type is MISSED,
                    // INCOMING or OUTGOING, decided from isMissed first and then isIncoming.
                    updateCallInfo(
                        uuid = callUuid,
                        phoneNumber = phoneNumber,
                        type = if (isMissed) CallType.MISSED else if (isIncoming) CallType.INCOMING else CallType.OUTGOING,
                        subscriptionId = subscriptionId
                    )
                }
            }

            // When shouldFinishCall is false, only the record is updated. Otherwise the type and
            // timestamp come from the updated record, and the server clock time is used if no
            // record exists.
            withMainContext {
                if (shouldFinishCall) {
                    finishCallAsync(
                        callUuid = callUuid,
                        phoneNumber = phoneNumber,
                        sbnPerson = sbnPerson,
                        callType = when {
                            else -> callInfo?.callType ?: if (isIncoming) CallType.INCOMING else CallType.OUTGOING
                        },
                        callTimeStamp = callInfo?.callDate ?: ServerClock.getServerTimeMillis(),
                        subscriptionId = subscriptionId,
                    )
                }
            }
        }
    }

    // Listener that ignores all call events
    class CallEventListener: CallStateListener2 {
        override fun onCallEnded(phoneNumber: String) { }
        override fun onCallStarted(
            phoneNumber: String,
            isIncoming: Boolean
        ) { }
        override fun onIncomingCall(phoneNumber: String) { }
        override fun onOutgoingCall(phoneNumber: String) { }
    }
}

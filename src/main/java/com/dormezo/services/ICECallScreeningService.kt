/*
 * Screens calls passed in by the Android telecom framework and answers them through replyToCall,
 * which either allows a call or rejects it. On Android Q and above, when
 * CallerIdModule.shouldRunCallScreeningService agrees, onScreenCall dispatches a CallEvent and
 * routes the call by direction. Outgoing calls are allowed, and null or blank numbers follow the
 * private-number rules. Other incoming numbers are checked by Blocker against the local contact
 * and, where permitted, a remote lookup, in a background coroutine raced against a 4000 ms
 * timeout. Incoming calls that are let through or muted, and outgoing calls, start
 * ICEDuringCallService, and check results are stored in IceDuringCallServiceDelegate.callerCache.
 */
package com.dormezo.services

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.events.BlockCallEvent
import com.dormezo.caller_id.events.CallEvent
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.caller_id.loader.IAppDialerInCallServiceDelegate
import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate
import com.dormezo.utils.Debug
import com.dormezo.utils.logInfo
import com.dormezo.utils.phoneNumber
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.BackgroundExecutors
import unnamed.CallerIdModule
import unnamed.PhoneHelper
import unnamed.PhoneHelper.PhoneNumberEx
import unnamed.PostCallAdsHandler
import unnamed.ServiceLauncher
import unnamed.VolumeController
import unnamed.sanitize

@RequiresApi(Build.VERSION_CODES.N)
class ICECallScreeningService : Hilt_ICECallScreeningService() {
    /**
     * Outcome of one incoming-call check. A null blockParams means the call is let through. The
     * state handler travels with the result so the DISCONNECT path can persist it, and the contact
     * feeds the blocked-call notification.
     */
    data class BlockingResult(
        val blockParams: Blocker.BlockParams?,
        val iceContactStateHandler: ICEContactStateHandler,
        val contact: ICEContact?
    )

    companion object {
        fun log(message: String) {
            Debug.Log.v("ICECallScreeningService", "ICECallScreeningService: $message")
        }
    }

    /**
     * The injected lateinit fields below are read only in startDuringCallService and onScreenCall,
     * so reading one before injection has run throws UninitializedPropertyAccessException.
     */
    @Inject
    @Volatile
    lateinit var appDialerInCallServiceDelegate: IAppDialerInCallServiceDelegate

    @Inject
    @Volatile
    lateinit var smCallerIdNotificationListenerDelegate: ISMCallerIdNotificationListenerDelegate

    /**
     * Used only when phone permission is missing, to report the sanitized number of an incoming
     * (true) or outgoing (false) call.
     */
    @Inject
    @Volatile
    lateinit var serviceFallback: PostCallAdsHandler

    @Inject
    @Volatile
    lateinit var foregroundServiceManager: ServiceLauncher

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @WorkerThread
    private suspend fun checkIfIncomingCallShouldBeBlocked(
        phoneNumberEx: PhoneNumberEx,
        incomingPhoneNumber: String?,
        blocker: Blocker
    ): BlockingResult {
        // Created outside the try so that the catch branch can still return the same handler.
        val lockFour = ICEContactStateHandler(this, phoneNumberEx, incomingPhoneNumber, false)
        return try {
            var contact: ICEContact = lockFour.fetchLocalContact()
            var params = blocker.getBlockParamsForIncomingPhoneNumber(phoneNumberEx, contact)
            if (params != null) {
                lockFour.setBlocked(params)
                BlockingResult(params, lockFour, contact)
            } else {
                if (!BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(contact)) {
                    BlockingResult(null, lockFour, contact)
                } else {
                    contact = lockFour.fetchRemoteContact(ICEContactFetcher.CallerIdAction.INCOMING_CALL)
                    params = blocker.getBlockParamsForIncomingPhoneNumber(phoneNumberEx, contact)
                    if (params == null) {
                        BlockingResult(null, lockFour, contact)
                    } else {
                        lockFour.setBlocked(params)
                        BlockingResult(params, lockFour, contact)
                    }
                }
            }
        } catch (e: Exception) {
            log("checkIfIncomingCallShouldBeBlocked failed for $incomingPhoneNumber: ${e.message}")
            // Falls back to the handler's localContact, with null blockParams, so the call is
            // allowed.
            BlockingResult(null, lockFour, lockFour.localContact)
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun handleIncomingCall(callDetails: Call.Details, phoneNumber: String?) {
        log("handleIncomingCall: $phoneNumber :: ${callDetails.logInfo} ")
        val blocker = Blocker(this)
        if (phoneNumber == null || phoneNumber.isBlank()) {
            handlePrivateNumber(callDetails, blocker)
        } else {
            startIncomingCallCheck(callDetails, phoneNumber, blocker)
        }
    }

    /**
     * Outgoing calls are never blocked. Only the during-call service is started, with the raw
     * number.
     */
    private fun handleOutgoingCall(callDetails: Call.Details, phoneNumber: String?) {
        log("handleOutgoingCall: $phoneNumber :: ${callDetails.logInfo} ")
        startDuringCallService(isOutgoingCall = true, phoneNumber = phoneNumber)
        replyToCall(callDetails, shouldBlockCall = false)
    }

    /**
     * Without block params the call is treated like any allowed call. With params, a handler with
     * no number is marked blocked, persisted and tracked before the block method is applied.
     */
    private fun handlePrivateNumber(callDetails: Call.Details, blocker: Blocker) {
        log("handlePrivateNumber:: ${callDetails.logInfo} ")
        val params = blocker.getBlockParamsForIncomingPrivateNumber()
        when {
            params == null -> {
                startDuringCallService(isOutgoingCall = false, phoneNumber = null)
                replyToCall(callDetails, shouldBlockCall = false)
            }

            else -> {
                val iceContactStateHandler = ICEContactStateHandler(this, null, null, false)
                iceContactStateHandler.setBlocked(params)
                iceContactStateHandler.persistAsync()
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__BLOCKED_CALL)
                when (params.blockMethod) {
                    Blocker.BlockMethod.MUTE -> {
                        // The stream is muted only when VolumeController allows it, and the call
                        // itself is still allowed.
                        if (VolumeController.canAdjustVolume(this)) {
                            VolumeController.muteStream(this)
                        }
                        // private numbers are cached under an empty key
                        IceDuringCallServiceDelegate.callerCache
                            .put("", BlockingResult(params, iceContactStateHandler, null))
                        startDuringCallService(isOutgoingCall = false, phoneNumber = null)
                        replyToCall(callDetails, shouldBlockCall = false)
                    }

                    // No during-call service is started here. The call is rejected, and the
                    // notification is given no contact and no number.
                    Blocker.BlockMethod.DISCONNECT -> {
                        log("handlePrivateNumber: [SMA-2874] DISCONNECT -> dispatch BlockCallEvent + show blocked-call notification")
                        BlockCallEvent().dispatch()
                        Blocker.showBlockedPrivateNumberOrSpammerNotification(
                            applicationContext,
                            params,
                            null,
                            null,
                        )
                        replyToCall(callDetails, shouldBlockCall = true)
                    }
                }
            }
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun respondToBlockingResult(callDetails: Call.Details, blockingResult: BlockingResult?) {
        when (blockingResult?.blockParams?.blockMethod) {
            null -> {
                startDuringCallService(isOutgoingCall = false, phoneNumber = callDetails.handle?.schemeSpecificPart)
                replyToCall(callDetails, shouldBlockCall = false)
            }

            // Muting leaves the call allowed. The handler is not persisted in this branch.
            Blocker.BlockMethod.MUTE -> {
                VolumeController.muteStream(this)
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__BLOCKED_CALL)
                startDuringCallService(isOutgoingCall = false, phoneNumber = callDetails.handle?.schemeSpecificPart)
                replyToCall(callDetails, shouldBlockCall = false)
            }

            Blocker.BlockMethod.DISCONNECT -> {
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__BLOCKED_CALL)
                // Reaching this branch means blockingResult is non-null, so no null check is
                // needed. Only this branch persists the remote-check handler.
                blockingResult.iceContactStateHandler.persistAsync()
                BlockCallEvent().dispatch()
                Blocker.showBlockedPrivateNumberOrSpammerNotification(
                    applicationContext,
                    blockingResult.blockParams,
                    blockingResult.contact,
                    callDetails.handle?.schemeSpecificPart
                )
                replyToCall(callDetails, shouldBlockCall = true)
            }
        }
    }

    @SuppressLint("MissingPermission")
    @UiThread
    override fun onScreenCall(callDetails: Call.Details) {
        log("onScreenCall: ${callDetails.logInfo}")
        when {
            // Android Q and above
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> if (CallerIdModule.shouldRunCallScreeningService(this)) {
                // dispatch call event
                CallEvent().dispatch()
                val phoneNumber = callDetails.phoneNumber
                when (callDetails.callDirection) {
                    Call.Details.DIRECTION_UNKNOWN -> replyToCall(callDetails, shouldBlockCall = false)
                    Call.Details.DIRECTION_INCOMING -> handleIncomingCall(callDetails, phoneNumber = phoneNumber)
                    Call.Details.DIRECTION_OUTGOING -> handleOutgoingCall(callDetails, phoneNumber = phoneNumber)
                }
            } else {
                // Reached when shouldRunCallScreeningService returns false. With phone permission
                // the call is simply allowed and nothing else is done.
                if (CallerIdModule.hasPhonePermission(this)) {
                    // This is the normal CallScreeningService behavior for "don't screen".
                    replyToCall(callDetails, shouldBlockCall = false)
                    log("onScreenCall: shouldHandleCall-false -> skip")
                    return
                }

                // ***** Phone permission not granted *****
                log("onScreenCall: missing phone permission -> continue")
                // A number that sanitize cannot turn into a string gets no PostCallAdsHandler
                // report.
                val phoneNumberString = callDetails.phoneNumber.sanitize()
                if (phoneNumberString == null) {
                    // We couldn't get the number, forward to next screening service.
                    replyToCall(callDetails, shouldBlockCall = false)
                    return
                }
                when (callDetails.callDirection) {
                    Call.Details.DIRECTION_UNKNOWN -> replyToCall(callDetails, shouldBlockCall = false)
                    Call.Details.DIRECTION_INCOMING -> {
                        serviceFallback.onCallStarted(phoneNumberString, true)
                        replyToCall(callDetails, shouldBlockCall = false)
                    }

                    Call.Details.DIRECTION_OUTGOING -> {
                        serviceFallback.onCallStarted(phoneNumberString, false)
                        replyToCall(callDetails, shouldBlockCall = false)
                    }
                }
            }
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun startIncomingCallCheck(callDetails: Call.Details, phoneNumber: String, blocker: Blocker) {
        // whichever of the check and the timeout comes first answers the call
        val gate = AtomicBoolean(false)
        // A number that can't be parsed is let through unchecked: every screened call gets a response.
        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumber) ?: run {
            // An unparsable number is let through without a check or a cache entry.
            startDuringCallService(isOutgoingCall = false, phoneNumber = phoneNumber)
            replyToCall(callDetails, shouldBlockCall = false)
            return
        }
        val job = BackgroundExecutors.scope()
            .launch {
                // The contact lookups run on the IO context. Gate handling and the reply happen on
                // the main context, matching replyToCall's @UiThread.
                val blockingResult = withIoContext {
                    checkIfIncomingCallShouldBeBlocked(phoneNumberEx, phoneNumber, blocker)
                }
                withMainContext {
                    // Losing the gate means the timeout has already answered the call, so this
                    // result is dropped.
                    if (!gate.compareAndSet(false, true)) {
                        return@withMainContext
                    }
                    // Stored before respondToBlockingResult starts the during-call service, so the
                    // entry is in place by then.
                    IceDuringCallServiceDelegate.callerCache
                        .put(phoneNumberEx.normalizedPhoneNumber, blockingResult)
                    respondToBlockingResult(callDetails, blockingResult)
                }
            }

        // The delayed callback is never removed. When the check wins, it still runs at 4000 ms but
        // fails compareAndSet.
        BackgroundExecutors.handler
            .postDelayed({
                if (gate.compareAndSet(false, true)) {
                    // Cancelling stops the check coroutine. Even if it completed anyway, the gate
                    // would stop it from replying a second time.
                    job.cancel()
                    startDuringCallService(isOutgoingCall = false, phoneNumber = phoneNumber)
                    replyToCall(callDetails, shouldBlockCall = false)
                }
            }, 4000)
    }

    @UiThread
    private fun replyToCall(callDetails: Call.Details, shouldBlockCall: Boolean) {
        // One flag drives disallow, reject and skip-notification together. A blocked call is
        // refused with no notification, and an allowed call has all three set to false. Either way
        // the call stays in the call log.
        val response = CallScreeningService.CallResponse.Builder()
            .setDisallowCall(shouldBlockCall) // blocked call
            .setRejectCall(shouldBlockCall) // blocked call
            .setSkipNotification(shouldBlockCall) // blocked call
            .setSkipCallLog(false) // show in call history
            .build()

        respondToCall(callDetails, response)
    }

    /**
     * Builds one intent whose phone number extra may be null for private or unparsed numbers. The
     * same intent goes to both delegates before IceDuringCallServiceDelegate starts the service
     * with foregroundServiceManager.
     */
    private fun startDuringCallService(isOutgoingCall: Boolean, phoneNumber: String?) {
        log("startDuringCallService: isOutgoingCall-$isOutgoingCall :: $phoneNumber")

        val intent = Intent(this, ICEDuringCallService::class.java)
        intent.putExtra("EXTRA_IS_OUTGOING_CALL", isOutgoingCall)
        intent.putExtra("EXTRA_PHONE_NUMBER", phoneNumber)

        appDialerInCallServiceDelegate.onStartService(this, intent)
        smCallerIdNotificationListenerDelegate.onStartService(this, intent)
        Debug.Log.v("ForegroundService", "ICECallScreeningService: startDuringCallService: startService")
        IceDuringCallServiceDelegate.startDuringCallService(this, foregroundServiceManager, intent)
    }
}

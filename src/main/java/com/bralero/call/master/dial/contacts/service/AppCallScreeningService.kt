/*
 * Decides, for each call the platform offers this screening service, whether to let it through,
 * reject it or silence it. onScreenCall sorts the call by direction, and only incoming calls are
 * checked, on a background coroutine, by the injected checker. The checker's block reason picks
 * respondWithBlock or respondWithAllow, and both build a CallResponse and pass it to
 * respondToCall. After the response, a blocked call can also raise the app's own notification with
 * the caller's number. Outgoing calls and calls of unknown direction are allowed at once.
 */
package com.bralero.call.master.dial.contacts.service

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BlockMode
import unnamed.BlockedCallNotifier
import unnamed.IncomingCallAction
import unnamed.NumberBlockChecker

class AppCallScreeningService : Hilt_AppCallScreeningService() {


    @Inject
     lateinit var callBlockingResultUseCase: NumberBlockChecker


    @Inject
     lateinit var showBlockedCallNotificationUseCase: BlockedCallNotifier

    override fun onScreenCall(callDetails: Call.Details) {
        // callDirection exists only from Android Q. Below Q the direction is null and the call
        // takes the unknown branch, so on those devices no call is ever screened.
        val direction =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) callDetails.callDirection
            else null
        when (direction) {
            Call.Details.DIRECTION_UNKNOWN, null -> allowUnknownCall(callDetails)
            Call.Details.DIRECTION_INCOMING -> screenCallAsync(callDetails)
            Call.Details.DIRECTION_OUTGOING -> allowOutgoingCall(callDetails)
        }
    }

    fun screenCallAsync(callDetails: Call.Details) {
        Objects.toString(callDetails)
        // The check runs on Dispatchers.Default, so onScreenCall returns before any response is
        // sent; the response is given later, from inside the coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            // This is the part of the handle after its scheme. When the call has no handle the
            // value is null, and the null is passed straight to the checker.
            val callNumber = callDetails.handle?.schemeSpecificPart
            val callBlockingResult =
                callBlockingResultUseCase.execute(callNumber)
            // Every block reason other than DoNotBlock goes to respondWithBlock with the method
            // the checker chose, so a new BlockMode value needs a branch here.
            when (callBlockingResult.blockReason) {
                BlockMode.BlockForeignCountry,
                BlockMode.BlockCountry,
                BlockMode.BlockNotInPhonebook,
                BlockMode.BlockManual,
                BlockMode.BlockHidden,
                BlockMode.BlockByRange,
                -> respondWithBlock(
                    callDetails,
                    callBlockingResult.blockMethod
                )

                BlockMode.DoNotBlock -> respondWithAllow(callDetails)
            }
            // The notification depends on isBlocked rather than blockReason, and it is sent only
            // after the response. A missing number is passed as an empty string.
            if (callBlockingResult.isBlocked && callBlockingResult.showNotification) {
                callBlockingResult.toString()
                showBlockedCallNotificationUseCase.execute(callNumber.orEmpty())
            }
        }
    }

    fun allowOutgoingCall(callDetails: Call.Details) {
        Objects.toString(callDetails)
        respondWithAllow(callDetails)
    }

    fun allowUnknownCall(callDetails: Call.Details) {
        Objects.toString(callDetails)
        respondWithAllow(callDetails)
    }


    fun respondWithBlock(
        callDetails: Call.Details,
        blockMethod: IncomingCallAction,
    ) {
        // Rejected calls never raise the system missed-call notification (the platform allows
        // skipping it only for a disallowed call); the app's own notice below replaces it only
        // when showNotification is set.
        val responseBuilder = CallScreeningService.CallResponse.Builder()
        // For RingSilent on Q and later, the call is let through with its ringer silenced.
        // setSilenceCall does not exist below Q, so there RingSilent rejects the call like the
        // other methods.
        when (blockMethod) {
            IncomingCallAction.Reject,
            IncomingCallAction.SendToVoicemail,
            IncomingCallAction.RejectWithoutVoicemail,
            -> responseBuilder.setDisallowCall(true).setRejectCall(true).setSkipNotification(true)

            IncomingCallAction.RingSilent -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    responseBuilder.setSilenceCall(true)
                } else {
                    responseBuilder.setDisallowCall(true).setRejectCall(true).setSkipNotification(true)
                }
            }
        }

        val response = responseBuilder.build()

        respondToCall(callDetails, response)
    }


    /**
     * Every block flag is cleared, so the call rings normally, stays in the call log and can raise
     * the system notification.
     */
    fun respondWithAllow(callDetails: Call.Details) {
        val response = CallScreeningService.CallResponse.Builder()
            .setDisallowCall(false)
            .setRejectCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false)
            .build()

        respondToCall(callDetails, response)
    }

    companion object {
        val className = AppCallScreeningService::class.simpleName
    }
}

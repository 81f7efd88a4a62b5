/*
 * StandardICEManager turns call-lifecycle callbacks from BaseICEManager into during-call overlay
 * actions on duringCallController, mostly through DuringCallUi. The local-contact callbacks call
 * show, and the remote-contact callbacks call update, both only while the call is still running.
 * Before updating, a remote result goes through checkAndHandleIfError, which can switch the
 * overlay to an offline or retrying state instead. The NoInternetCallerIdRetryCoordinator is the
 * one piece of mutable shared state: only checkAndHandleIfError schedules it, and every hide path
 * stops it. Analytics events record overlay views and shown fraud indicators.
 */
package com.dormezo.caller_id.ice

import android.annotation.SuppressLint
import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import com.dormezo.utils.Debug
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import me.sync.notifications.data.SbnPerson
import unnamed.ComponentLifecycle
import unnamed.DuringCallInfo
import unnamed.DuringCallUi
import unnamed.LogCategory
import unnamed.PersonSource
import unnamed.PowerStateHelper
import unnamed.PromoTriggerObserver
import unnamed.RateUsManager
import unnamed.SbnPersonRepository
import unnamed.logMessage

class StandardICEManager(
    context: Context,
    afterCallController: IAfterCallController,
    sbnCache: SbnPersonRepository,
    voipSbnCache: PersonSource,
    phoneHandlers: PhoneHandlersCache,
    inCallServiceCallStateRepository: IInCallServiceCallStateRepository,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver,
) : BaseICEManager(
    context,
    afterCallController,
    sbnCache,
    voipSbnCache,
    phoneHandlers,
    inCallServiceCallStateRepository
) {
    /**
     * Built with the application context; one coordinator lives for the whole manager, so
     * scheduling a new retry and stopping retries both act on this same instance.
     */
    private val noInternetRetryCoordinator = NoInternetCallerIdRetryCoordinator(
        context.applicationContext,
        phoneHandlers,
        duringCallController
    )

    fun showFakeDuringCallDialog() {
        DuringCallUi.showFake(duringCallController)
    }

    fun hideFakeDuringCallDialog() {
        DuringCallUi.hideFake(duringCallController)
    }

    /**
     * Returns true when it has taken over the overlay, so callers skip the normal update; that
     * happens only when the merged contact has a null or empty name and the internet is off.
     * Example: name "" with no internet, the device in doze and the package not whitelisted gives
     * the offline state and true. The same case with doze off and power save off gives the
     * retrying state, schedules a retry and returns true. A non-empty name returns false whatever
     * the connectivity.
     */
    private fun checkAndHandleIfError(
        contact: ICEContact,
        callerIdAction: ICEContactFetcher.CallerIdAction,
        sbnPerson: SbnPerson?
    ): Boolean {
        if ((contact.contactName.isNullOrEmpty()) && !PhoneUtil.isInternetOn(context)) {
            val deviceIdleState = PowerStateHelper.getDeviceIdleState(context)
            val powerSaveMode = PowerStateHelper.getPowerSaveMode(context)

            // Either signal is enough: doze idle or system power-save mode on.
            val isInPowerSavingMode =
                deviceIdleState == PowerStateHelper.DeviceIdleState.DOZE_TURNED_ON_IDLE ||
                        powerSaveMode == PowerStateHelper.PowerSaveMode.ON

            // Passing false keeps the bubble while hiding the overlay. It also stops the
            // coordinator, and that has to happen before the schedule call below, or the stop
            // would cancel the retry just scheduled.
            hideDialog(false)

            if (isInPowerSavingMode) {
                val packageName: String = context.packageName
                val whiteListState = PowerStateHelper.getWhitelistState(context, packageName)
                val isNotWhiteListed = whiteListState == PowerStateHelper.WhitelistState.NOT_WHITE_LISTED

                // A whitelisted package in power saving does not return here and falls through to
                // the retry path.
                if (isNotWhiteListed) {
                    noInternetRetryCoordinator.stop()
                    DuringCallUi.showOfflineCallerId(duringCallController, contact)
                    return true
                }
            }

            DuringCallUi.showRetryingCallerId(duringCallController, contact)
            noInternetRetryCoordinator.schedule(contact, callerIdAction, sbnPerson)
            return true
        }
        return false
    }

    override fun onOutgoingCallStarted(originalNumber: String?) {
        // Already showing for this number (cellular -> VoIP hand-off): keep the overlay,
        // the fetched contact will update it in place.
        if (duringCallController.isNumberBlocked(originalNumber)) {
            log("skip hide in onOutgoingCallStarted: already showing for same number (cellular->voip), will update")
            return
        }
        // Any other outgoing call clears the overlay, and with it any pending retry, before
        // fetching starts.
        log("calling hideDialog() from StandardICEManager.onOutgoingCallStarted()")
        hideDialog()
    }

    override fun onIncomingCallStarted(originalNumber: String?) {
        hideDialog()
    }

    override fun onMutedBlock(contact: ICEContact, recentCallTimeForPhoneNumberInMs: Long?) {
        logMessage(LogCategory.AFTER_CALL, { "onMutedBlock" })
        DuringCallUi.showMutedBlock(duringCallController, contact)
    }

    /**
     * Answering an incoming call leaves the overlay and the retries unchanged.
     */
    override fun onIncomingCallAnswered() {
    }

    @SuppressLint("MissingPermission")
    override fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson?
    ) {
        // The short-circuit means the error check, and any retry it schedules, runs only while the
        // call is still running; a finished call does nothing here.
        if (!isCallFinished && !checkAndHandleIfError(
                mergedContact,
                ICEContactFetcher.CallerIdAction.INCOMING_CALL,
                sbnPerson
            )
        ) {
            duringCallController.update(DuringCallInfo(mergedContact, sbnPerson))

            // number_type is "known" when the merged contact is a device contact and "unknown"
            // otherwise.
            if (mergedContact.isFraud) {
                analytics.track(
                    EventToProvider.fraud_indicator_shown,
                    mapOf(
                        "source" to "incoming_call",
                        "number_type" to if (mergedContact.isDeviceContact) "known" else "unknown",
                    )
                )
            }

            // Runs only after a successful update, never on the offline or retry paths.
            RateUsManager.onCallerIdIdentified()
            promoTriggerTracker.recordContactMerge(mergedContact)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?
    ) {
        // Same flow as the incoming case, but the OUTGOING_CALL action is handed to any scheduled
        // retry.
        if (!isCallFinished && !checkAndHandleIfError(
                mergedContact,
                ICEContactFetcher.CallerIdAction.OUTGOING_CALL,
                sbnPerson
            )
        ) {
            duringCallController.update(DuringCallInfo(mergedContact, sbnPerson))

            if (mergedContact.isFraud) {
                analytics.track(
                    EventToProvider.fraud_indicator_shown,
                    mapOf(
                        "source" to "outgoing_call",
                        "number_type" to if (mergedContact.isDeviceContact) "known" else "unknown",
                    )
                )
            }

            RateUsManager.onCallerIdIdentified()
            promoTriggerTracker.recordContactMerge(mergedContact)
        }
    }

    /**
     * Calls update rather than show, with no SbnPerson, and passes the VoIP provider package into
     * the overlay info.
     */
    override fun onWhatsAppOutgoingCallDetectedKeepingUi(
        mergedContact: ICEContact,
        voipProviderPackage: String,
    ) {
        duringCallController.update(
            DuringCallInfo(
                mergedContact,
                null,
                null,
                true,
                voipProviderPackage,
            )
        )
    }

    /**
     * The local result is the one that first calls show, together with the recent-call time;
     * remote results later replace the data through update.
     */
    override fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {
        if (!isCallFinished) {
            duringCallController.show(DuringCallInfo(localContact, sbnPerson, recentCallTimeForPhoneNumberInMs))
            analytics.track(
                EventToProvider.caller_id_overlay_view,
                mapOf("call_direction" to "incoming"),
            )
        }
    }

    override fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {
        if (!isCallFinished) {
            duringCallController.show(DuringCallInfo(localContact, sbnPerson, recentCallTimeForPhoneNumberInMs))
            analytics.track(
                EventToProvider.caller_id_overlay_view,
                mapOf("call_direction" to "outgoing"),
            )
        }
    }

    override fun removeUI() {
        hideDialog()
    }

    override fun shouldRemoveUIForWhatsAppOutgoingCall(originalNumber: String?): Boolean {
        // Skip removeUI() when the overlay is already showing for this number
        // (cellular -> WhatsApp hand-off mid-call).
        val alreadyShowing = duringCallController.isNumberBlocked(originalNumber)
        if (alreadyShowing) {
            log("skip removeUI for WhatsApp outgoing: already showing same number (cellular->voip)")
        }
        // True tells the caller to go ahead with removeUI; false keeps the current overlay.
        return !alreadyShowing
    }

    override fun onBlocked() {
        noInternetRetryCoordinator.stop()
        hideDialog()
    }

    /**
     * The coordinator is stopped first, so hiding the overlay always cancels a pending retry. The
     * bubble is hidden by default, and only checkAndHandleIfError passes false.
     */
    private fun hideDialog(hideBubble: Boolean = true) {
        noInternetRetryCoordinator.stop()
        duringCallController.hide(hideBubble)
    }

    companion object {
        private const val TAG = "StandardICEManager"

        /**
         * Verbose logs use the shared "CallerId" tag, with this class's TAG as a prefix on the
         * message.
         */
        private fun log(message: String) {
            Debug.Log.v("CallerId", "$TAG: $message")
        }
    }
}

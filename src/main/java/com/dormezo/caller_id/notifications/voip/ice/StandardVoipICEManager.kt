/*
 * Handles VoIP calls for caller ID by reacting to contact lookups and call lifecycle events from
 * BaseVoipICEManager and driving the during-call component through duringCallController. Remote
 * (merged) lookups may record a fraud-indicator event, then call update on the component; local
 * lookups call show and record an overlay-view event. In both lookup paths,
 * duringCallController.shouldShow decides whether the component is touched. Nothing happens once
 * the call is finished or while SettingsStore.isVoipCallerIdEnabled is false. Call-start hooks
 * hide the component unless the number is blocked, and call end always hides it before the base
 * class runs.
 */
package com.dormezo.caller_id.notifications.voip.ice

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.UiThread
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson
import unnamed.ComponentLifecycle
import kotlinx.coroutines.CoroutineScope
import unnamed.DuringCallInfo
import unnamed.PersonSource
import unnamed.PromoTriggerObserver
import unnamed.RateUsManager
import unnamed.SettingsStore

/**
 * The first five constructor arguments go only to BaseVoipICEManager; the last three are kept here
 * for the during-call component, analytics and promo tracking.
 */
class StandardVoipICEManager constructor(
    context: Context,
    afterCallController: IAfterCallController,
    sbnCache: PersonSource,
    phoneHandlers: PhoneHandlersCache,
    scope: CoroutineScope,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver
) : BaseVoipICEManager(context, afterCallController, sbnCache, phoneHandlers, scope) {

    @SuppressLint("MissingPermission")
    override fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) {
        // The fraud event is recorded only while the call is live; number_type is "known" when the
        // merged contact is a device contact and "unknown" otherwise.
        if (!isCallFinished && mergedContact.isFraud) {
            analytics.track(
                EventToProvider.fraud_indicator_shown,
                mapOf(
                    "source" to "incoming_call",
                    "number_type" to if (mergedContact.isDeviceContact) "known" else "unknown"
                )
            )
        }
        // Runs whether or not the contact is fraud, so the fraud event is an extra step before the
        // normal handling.
        handleRemoteContact(mergedContact, isCallFinished, sbnPerson, pkg)
    }

    @SuppressLint("MissingPermission")
    override fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) {
        // Same rule as the incoming path, but source is "outgoing_call" so the two directions can
        // be told apart in analytics.
        if (!isCallFinished && mergedContact.isFraud) {
            analytics.track(
                EventToProvider.fraud_indicator_shown,
                mapOf(
                    "source" to "outgoing_call",
                    "number_type" to if (mergedContact.isDeviceContact) "known" else "unknown"
                )
            )
        }
        handleRemoteContact(mergedContact, isCallFinished, sbnPerson, pkg)
    }

    /**
     * Shared remote-lookup handling for both directions: it builds a VoIP DuringCallInfo without a
     * recent-call timestamp.
     */
    private fun handleRemoteContact(
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?,
        packageName: String?
    ) {
        if (!isCallFinished && SettingsStore.isVoipCallerIdEnabled) {
            val duringCallInfo = DuringCallInfo(
                contact = mergedContact,
                sbnPerson = sbnPerson,
                isVoipCall = true,
                voipProviderPackage = packageName
            )
            val shouldHideAndUpdate =
                duringCallController.shouldShow(
                    info = duringCallInfo
                )

            // When shouldShow returns true, this path calls update, not show, so it only refreshes
            // the component with the merged contact.
            if (shouldHideAndUpdate) {
                duringCallController.update(info = duringCallInfo)
            }
            // These two calls run whenever the enabled-and-live gate passes, even if shouldShow
            // returned false and the component was not updated.
            RateUsManager.onCallerIdIdentified()
            promoTriggerTracker.recordContactMerge(
                mergedContact = mergedContact,
                isVoipCall = true
            )
        }
    }

    /**
     * If isNumberBlocked is true for this number, hide is skipped so a component already on screen
     * stays up for the later update; otherwise it is hidden at call start.
     */
    override fun onIncomingCallStarted(originalNumber: String?) {
        if (duringCallController.isNumberBlocked(originalNumber)) {
            log("skip hide in onIncomingCallStarted: already showing for same number (cellular->voip), will update")
            return
        }
        log("calling duringCallController.hide() from StandardVoipICEManager.onIncomingCallStarted()")
        duringCallController.hide()
    }

    /**
     * Same rule as onIncomingCallStarted, applied to outgoing calls.
     */
    override fun onOutgoingCallStarted(originalNumber: String?) {
        if (duringCallController.isNumberBlocked(originalNumber)) {
            log("skip hide in onOutgoingCallStarted: already showing for same number (cellular->voip), will update")
            return
        }
        log("calling duringCallController.hide() from StandardVoipICEManager.onOutgoingCallStarted()")
        duringCallController.hide()
    }

    override fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) {
        // The "incoming" direction string goes straight into the call_direction analytics value.
        handleLocalContact(localContact, isCallFinished, recentCallTimeForPhoneNumberInMs, sbnPerson, "incoming", pkg)
    }

    override fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) {
        handleLocalContact(localContact, isCallFinished, recentCallTimeForPhoneNumberInMs, sbnPerson, "outgoing", pkg)
    }

    /**
     * Differs from handleRemoteContact: it passes recentCallTimeForPhoneNumberInMs, calls show
     * instead of update, and records no rate-us or promo event.
     */
    private fun handleLocalContact(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?,
        callDirection: String,
        packageName: String?
    ) {
        if (!isCallFinished && SettingsStore.isVoipCallerIdEnabled) {
            val duringCallInfo = DuringCallInfo(
                contact = localContact,
                sbnPerson = sbnPerson,
                recentCallTimestampInMs = recentCallTimeForPhoneNumberInMs,
                isVoipCall = true,
                voipProviderPackage = packageName
            )
            // Both the show call and the overlay-view event depend on this result, so a false
            // value leaves the screen unchanged and records nothing.
            val shouldHideAndUpdate = duringCallController.shouldShow(info = duringCallInfo)
            if (shouldHideAndUpdate) {
                duringCallController.show(info = duringCallInfo)
                analytics.track(
                    EventToProvider.caller_id_overlay_view,
                    mapOf("call_direction" to callDirection)
                )
            }
        }
    }

    /**
     * Hides the component before the base class handles the end of the call, and does so even when
     * the number is blocked.
     */
    @UiThread
    override fun onPhoneCallFinished(call: CallContext) {
        duringCallController.hide()
        super.onPhoneCallFinished(call)
    }

    companion object {
        private const val TAG = "StandardVoipICEManager"

        /**
         * All messages go to the "CallerId" log channel, prefixed with the class tag.
         */
        private fun log(msg: String) {
            Debug.Log.v("CallerId", "$TAG: $msg")
        }
    }
}

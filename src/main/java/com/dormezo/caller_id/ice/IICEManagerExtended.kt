package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

/**
 * A caller-ID manager for one call at a time: the phone-state events it receives and the steps it
 * reports to its UI as the caller's local and server details arrive.
 */
interface IICEManagerExtended : IICEManager, IICEPostCallHandler {
    fun onIncomingCallStarted(originalNumber: String?)

    fun onOutgoingCallStarted(originalNumber: String?)

    /**
     * A call from a blocked number that is let through muted.
     */
    fun onMutedBlock(contact: ICEContact, recentCallTimeForPhoneNumberInMs: Long?)

    fun onBlocked()

    fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    )

    fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    )

    fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson?
    )

    fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?
    )

    /**
     * An outgoing call turned out to be a WhatsApp call and the caller-ID UI stays up.
     */
    fun onWhatsAppOutgoingCallDetectedKeepingUi(mergedContact: ICEContact, voipProviderPackage: String) {}

    fun removeUI()

    fun shutdown()
}

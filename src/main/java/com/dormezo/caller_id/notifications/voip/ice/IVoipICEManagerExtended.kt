/*
 * Adds optional callbacks to IVoipICEManager for call start and for contact lookup results, each
 * with a no-op default body, so implementers override only what they need. Incoming and outgoing
 * calls get separate callbacks. Remote variants receive both the fetched and the merged contact,
 * while local variants receive the most recent call time in milliseconds. Every lookup callback
 * carries isCallFinished plus an optional SbnPerson and package name.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import me.sync.notifications.data.SbnPerson

interface IVoipICEManagerExtended : IVoipICEManager {
    fun onIncomingCallStarted(originalNumber: String?) = Unit

    fun onOutgoingCallStarted(originalNumber: String?) = Unit

    /**
     * Only this callback takes a CallType and gives sbnPerson and pkg null defaults, so callers
     * may omit them.
     */
    fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson? = null,
        pkg: String? = null
    ) = Unit

    fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) = Unit

    fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) = Unit

    fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?,
        pkg: String?
    ) = Unit
}

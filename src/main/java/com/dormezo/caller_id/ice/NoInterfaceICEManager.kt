/*
 * Runs the BaseICEManager flow with every UI and contact hook left empty. Calls still go through
 * handler creation, contact and SbnPerson lookups, call-end reporting and the after-call screen,
 * but nothing is shown during a call. The constructor arguments pass straight to the base class.
 */
package com.dormezo.caller_id.ice

import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import me.sync.notifications.data.SbnPerson
import unnamed.PersonSource
import unnamed.SbnPersonRepository

class NoInterfaceICEManager(
    context: Context,
    afterCallController: IAfterCallController,
    sbnCache: SbnPersonRepository,
    voipSbnCache: PersonSource,
    phoneHandlers: PhoneHandlersCache,
    inCallServiceCallStateRepository: IInCallServiceCallStateRepository
) : BaseICEManager(
    context,
    afterCallController,
    sbnCache,
    voipSbnCache,
    phoneHandlers,
    inCallServiceCallStateRepository
) {

    override fun onIncomingCallStarted(originalNumber: String?) {

    }

    override fun onOutgoingCallStarted(originalNumber: String?) {

    }

    override fun onMutedBlock(contact: ICEContact, recentCallTimeForPhoneNumberInMs: Long?) {

    }

    override fun onBlocked() {

    }

    override fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {
    }

    override fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?
    ) {
    }

    /**
     * Empty, so answering only updates conversation state and preloads ads through onOffHook.
     */
    override fun onIncomingCallAnswered() {

    }

    override fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {

    }

    override fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson?
    ) {
    }

    /**
     * Empty, so each removeUI call in the base class has no effect here. onStartAfterCallActivity
     * still hands the intent to afterCallController.
     */
    override fun removeUI() {

    }

}
